/*
 * Renders millisecond spans as clock text and gives the millisecond scale of stored durations,
 * which are kept in seconds.
 */
package app.core.common.util

object TimeFormat {

    /**
     * Milliseconds in one unit of a stored duration (seconds).
     */
    fun unitScale(): Long = 1000L

    /**
     * A time span in ms as "mm:ss", or "h:mm:ss" from one hour on.
     */
    fun format(millis: Long): CharSequence {
        // The span is cut down to whole seconds. 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5
        // s, so it prints as "1:02:05"; 59,999 ms prints as "00:59".
        val seconds = millis / 1000
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
        else String.format("%02d:%02d", minutes, seconds % 60)
    }
}
