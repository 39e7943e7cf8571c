/*
 * Keeps the sleep-timer state in memory only, starting inactive with a zero length and start time.
 * The setters store values as given, with no checks, and nothing survives a process restart.
 */
package app.core.sound.timer

/**
 * The sleep timer: whether it runs, its length in seconds and when it started (ms).
 */
object TimerManager {
    private var timerActive = false
    private var timerDuration = 0L
    private var timerStartTime = 0L

    fun isActive(): Boolean = timerActive

    fun setActive(active: Boolean) {
        timerActive = active
    }

    fun getDuration(): Long = timerDuration

    fun setDuration(seconds: Long) {
        timerDuration = seconds
    }

    fun getStartTime(): Long = timerStartTime

    fun setStartTime(time: Long) {
        timerStartTime = time
    }
}
