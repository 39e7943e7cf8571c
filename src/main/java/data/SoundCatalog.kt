/*
 * Reads and writes sound settings through PreferencesHelper, storing each sound's volume under a
 * key built from that sound's key.
 */
package data

import com.caldazo.walkr.util.PreferencesHelper

/**
 * Sound settings kept in the shared preferences: each sound's volume (0..100), the order of the
 * sound list and whether several sounds may play at once.
 */
object SoundCatalog {

    private const val DEFAULT_VOLUME = 50

    /**
     * The volume a sound starts with: the one stored for it, or 50.
     */
    fun getDefaultVolume(key: String): Int = getVolume(key)

    /**
     * A sound with key "rain" is stored under "sound_volume_rain"; when nothing is stored, 50 is
     * returned.
     */
    fun getVolume(key: String): Int = PreferencesHelper.getInt("sound_volume_$key", DEFAULT_VOLUME)

    /**
     * The volume is stored as given; nothing clamps it to 0..100.
     */
    fun setVolume(key: String, volume: Int) {
        PreferencesHelper.putInt("sound_volume_$key", volume)
    }

    /**
     * Sound keys in the stored order, empty when no order was stored.
     */
    fun getOrderedKeys(): List<String> =
        PreferencesHelper.getString("sound_order", "").split(",").filter { it.isNotEmpty() }

    /**
     * Defaults to true, so several sounds may play until the setting is stored as false.
     */
    fun isMultiSelectEnabled(): Boolean = PreferencesHelper.getBoolean("sound_multi_select", true)
}
