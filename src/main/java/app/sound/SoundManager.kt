/*
 * Plays looping ambient sounds, several at once or one at a time depending on SoundCatalog, and
 * tracks each key's on/off state and volume. startPlayback starts a first MediaPlayer, and
 * preparePlayer then queues the next instance of the same resource to start just before the
 * current one ends, with fadeIn and fadeOut overlapping the two; each started instance queues its
 * own successor. activeStates, playersByKey, volumeAnimators and the main-thread handler are the
 * shared state: the stop paths reset them, and queued callbacks check them before acting. Starts
 * and stops are announced on the EventBus as event_play_active and event_play_inactive.
 */
package app.sound

import model.EventMessage
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import de.greenrobot.event.EventBus
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.moon.R.raw as SoundResIds
import com.caldazo.moon.R.string as StringIds
import data.SoundBean
import data.SoundCatalog

@SuppressLint("StaticFieldLeak")
object SoundManager {

    /**
     * Read once when the object is first used; it serves the string lookups in the catalog below
     * and every MediaPlayer.create call.
     */
    private val appContext: Context = ThemeManager.getInstance().context

    /**
     * Built-in catalog, reordered once by sortByPriority during init; entries are never added or
     * dropped afterwards, only their order changes.
     */
    private var sounds = arrayListOf(
        SoundBean("sound_bird_park", appContext.getString(StringIds.sound_bird_park), "type_bird_park", SoundResIds.sound_bird_park, 2000, false),
        SoundBean("sound_campfire", appContext.getString(StringIds.sound_campfire), "type_fire", SoundResIds.sound_campfire, 2000, false),
        SoundBean("sound_rain_umbrella", appContext.getString(StringIds.sound_rain_umbrella), "type_umbrella", SoundResIds.sound_rain_umbrella, 2000, false),
        SoundBean("sound_sea_beach", appContext.getString(StringIds.sound_sea_beach), "type_sea_beach", SoundResIds.sound_sea_beach, 3000, false),
        SoundBean("sound_farm", appContext.getString(StringIds.sound_farm), "type_farm", SoundResIds.sound_farm, 3000, false),
        SoundBean("sound_coffee_shop", appContext.getString(StringIds.sound_coffee_shop), "type_cafe", SoundResIds.sound_coffee_shop, 3000, true),
        SoundBean("sound_summer_sunny", appContext.getString(StringIds.sound_summer_sunny), "type_summer_sunny", SoundResIds.sound_summer_sunny, 3000, true),
        SoundBean("sound_bird_spring", appContext.getString(StringIds.sound_bird_spring), "type_bird_spring", SoundResIds.sound_bird_spring, 2000, true),
        SoundBean("sound_water_streams", appContext.getString(StringIds.sound_water_streams), "type_streams", SoundResIds.sound_water_streams, 3000, true),
        SoundBean("sound_night_summer", appContext.getString(StringIds.sound_night_summer), "type_night_summer", SoundResIds.sound_night_summer, 2000, true),
        SoundBean("sound_bird_mountain", appContext.getString(StringIds.sound_bird_mountain), "type_bird_mountain", SoundResIds.sound_bird_mountain, 2000, true),
        SoundBean("sound_bird_cuckoo", appContext.getString(StringIds.sound_bird_cuckoo), "type_cuckoo", SoundResIds.sound_bird_cuckoo, 3000, true),
        SoundBean("sound_bird_owl", appContext.getString(StringIds.sound_bird_owl), "type_owl", SoundResIds.sound_bird_owl, 2000, true),
        SoundBean("sound_night_grassland", appContext.getString(StringIds.sound_night_grassland), "type_night_grassland", SoundResIds.sound_night_grassland, 2000, true),
        SoundBean("sound_mountain_walk", appContext.getString(StringIds.sound_mountain_walk), "type_hiking", SoundResIds.sound_mountain_walk, 2000, true),
        SoundBean("sound_donkey", appContext.getString(StringIds.sound_donkey), "type_donkey", SoundResIds.sound_donkey, 0, true),
        SoundBean("sound_frog", appContext.getString(StringIds.sound_frog), "type_frog", SoundResIds.sound_frog, 2000, true),
        SoundBean("sound_muyu", appContext.getString(StringIds.sound_muyu), "type_muyu", SoundResIds.sound_muyu, 0, true),
        SoundBean("sound_cat", appContext.getString(StringIds.sound_cat), "type_cat_purr", SoundResIds.sound_cat, 2000, true),
        SoundBean("sound_clock_tone", appContext.getString(StringIds.sound_clock_tone), "type_clock_tone", SoundResIds.sound_clock_tone, 0, true),
        SoundBean("sound_clock_ticking", appContext.getString(StringIds.sound_clock_ticking), "type_clock", SoundResIds.sound_clock_ticking, 0, true),
        SoundBean("sound_sea_boat", appContext.getString(StringIds.sound_sea_boat), "type_boat", SoundResIds.sound_sea_boat, 3000, true),
        SoundBean("sound_dolphin", appContext.getString(StringIds.sound_dolphin), "type_dolphin", SoundResIds.sound_dolphin, 0, true),
        SoundBean("sound_whale", appContext.getString(StringIds.sound_whale), "type_whale", SoundResIds.sound_whale, 3000, true),
        SoundBean("sound_bell", appContext.getString(StringIds.sound_bell), "type_bell", SoundResIds.sound_bell, 0, true),
        SoundBean("sound_rain_thunder", appContext.getString(StringIds.sound_rain_thunder), "type_rain_thunder", SoundResIds.sound_rain_thunder, 1000, true),
        SoundBean("sound_rain", appContext.getString(StringIds.sound_rain), "type_rain", SoundResIds.sound_rain, 3000, true),
        SoundBean("sound_rain_heavy", appContext.getString(StringIds.sound_rain_heavy), "type_rain_heavy", SoundResIds.sound_rain_heavy, 3000, true),
        SoundBean("sound_rain_forest", appContext.getString(StringIds.sound_rain_forest), "type_rain_forest", SoundResIds.sound_rain_forest, 3000, true),
        SoundBean("sound_rain_lake", appContext.getString(StringIds.sound_rain_lake), "type_rain_lake", SoundResIds.sound_rain_lake, 3000, true),
        SoundBean("sound_rain_window", appContext.getString(StringIds.sound_rain_window), "type_rain_window", SoundResIds.sound_rain_window, 2000, true),
        SoundBean("sound_wind_foreset", appContext.getString(StringIds.sound_wind_foreset), "type_wind_forest", SoundResIds.sound_wind_foreset, 3000, true),
        SoundBean("sound_wind_chimes", appContext.getString(StringIds.sound_wind_chimes), "type_wind_chimes", SoundResIds.sound_wind_chimes, 3000, true),
        SoundBean("sound_wind_normal", appContext.getString(StringIds.sound_wind_normal), "type_wind_normal", SoundResIds.sound_wind_normal, 3000, true),
        SoundBean("sound_wind_winter", appContext.getString(StringIds.sound_wind_winter), "type_wind_winter", SoundResIds.sound_wind_winter, 3000, true),
        SoundBean("sound_car_inner", appContext.getString(StringIds.sound_car_inner), "type_car", SoundResIds.sound_car_inner, 3000, true),
        SoundBean("sound_car_outer", appContext.getString(StringIds.sound_car_outer), "type_car_outer", SoundResIds.sound_car_outer, 3000, true),
        SoundBean("sound_rain_car", appContext.getString(StringIds.sound_rain_car), "type_rain_car", SoundResIds.sound_rain_car, 2000, true),
        SoundBean("sound_airplane", appContext.getString(StringIds.sound_airplane), "type_airplane", SoundResIds.sound_airplane, 3000, true),
        SoundBean("sound_train_outer", appContext.getString(StringIds.sound_train_outer), "type_train", SoundResIds.sound_train_outer, 2000, true),
        SoundBean("sound_train_inner", appContext.getString(StringIds.sound_train_inner), "type_train_inner", SoundResIds.sound_train_inner, 3000, true),
        SoundBean("sound_water_river", appContext.getString(StringIds.sound_water_river), "type_river", SoundResIds.sound_water_river, 3000, true),
        SoundBean("sound_water_drop", appContext.getString(StringIds.sound_water_drop), "type_water_drop", SoundResIds.sound_water_drop, 0, true),
        SoundBean("sound_cave", appContext.getString(StringIds.sound_cave), "type_cave", SoundResIds.sound_cave, 2000, true),
        SoundBean("sound_water_waterfall", appContext.getString(StringIds.sound_water_waterfall), "type_waterfall", SoundResIds.sound_water_waterfall, 3000, true),
        SoundBean("sound_bubble", appContext.getString(StringIds.sound_bubble), "type_bubble", SoundResIds.sound_bubble, 0, true),
        SoundBean("sound_water_underwater", appContext.getString(StringIds.sound_water_underwater), "type_underwater", SoundResIds.sound_water_underwater, 2000, true),
        SoundBean("sound_fan", appContext.getString(StringIds.sound_fan), "type_fan", SoundResIds.sound_fan, 3000, true),
        SoundBean("sound_ratchet", appContext.getString(StringIds.sound_ratchet), "type_ratchet", SoundResIds.sound_ratchet, 0, true),
        SoundBean("sound_typewriter", appContext.getString(StringIds.sound_typewriter), "type_typewriter", SoundResIds.sound_typewriter, 0, true),
        SoundBean("sound_keyboard", appContext.getString(StringIds.sound_keyboard), "type_keyboard", SoundResIds.sound_keyboard, 0, true),
        SoundBean("sound_pencil", appContext.getString(StringIds.sound_pencil), "type_pencil", SoundResIds.sound_pencil, 0, true),
        SoundBean("sound_printer", appContext.getString(StringIds.sound_printer), "type_printer", SoundResIds.sound_printer, 1000, true),
        SoundBean("sound_pingpong", appContext.getString(StringIds.sound_pingpong), "type_pingpong", SoundResIds.sound_pingpong, 2000, true)
    )
    /**
     * Per-key level that is divided by 100 before it reaches MediaPlayer.setVolume; seeded from
     * catalog defaults in init and overwritten by setVolume.
     */
    private val volumes = HashMap<String, Int>()
    /**
     * A key can be present with false: deactivateAll keeps keys so resumeActiveSounds can restart
     * them, while stopAll and stopSoundKey drop them entirely.
     */
    private val activeStates = HashMap<String, Boolean>()
    /**
     * Each key's list holds its started instances until they complete or are released. The list
     * object itself marks one loop chain, so startPlayback and stopPlayers install a fresh list,
     * and queued starts compare lists by identity.
     */
    private var playersByKey = HashMap<String, ArrayList<MediaPlayer>>()
    /**
     * Holds only the most recently started fade per key; older animators that are no longer
     * referenced end themselves through the checks in their update listeners.
     */
    private var volumeAnimators = HashMap<String, ValueAnimator>()
    /**
     * Main-thread handler for queued next-instance starts and fade-outs; releaseAll removes every
     * pending callback at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        for (sound in sounds) {
            volumes[sound.key] = SoundCatalog.getDefaultVolume(sound.key)
        }
        sortByPriority()
    }

    /**
     * Moves the keys listed by SoundCatalog to the front in that order; the rest follow in
     * built-in order. Unknown keys are skipped, and a repeated key finds nothing the second time
     * because its first match was removed. Example: [sound_rain, sound_fan, sound_rain] gives
     * rain, fan, then all other sounds unchanged.
     */
    private fun sortByPriority() {
        val orderedKeys = SoundCatalog.getOrderedKeys()
        // An empty order keeps the built-in order.
        if (orderedKeys.isEmpty()) return

        val ordered = arrayListOf<SoundBean>()
        for (key in orderedKeys) {
            sounds.firstOrNull { it.key == key }?.let {
                ordered.add(it)
                sounds.remove(it)
            }
        }
        if (sounds.isNotEmpty()) {
            ordered.addAll(sounds)
        }
        sounds = ordered
    }

    /**
     * Returns the live list rather than a copy, so callers see the sorted order.
     */
    fun getSounds() = sounds

    fun isActive(key: String) = activeStates[key] ?: false

    fun getVolume(key: String) = volumes[key] ?: SoundCatalog.getDefaultVolume(key)

    fun isAnyActive(): Boolean {
        for ((_, state) in activeStates) {
            if (state) return true
        }
        return false
    }

    /**
     * With multi-select off, starting a key first stops everything, so only one sound plays. When
     * nothing is active, leftover false entries from deactivateAll are cleared, so a later
     * resumeActiveSounds restarts only sounds started from now on.
     */
    fun toggleSound(key: String) {
        if (isActive(key)) {
            stopSoundKey(key)
        } else {
            if (!SoundCatalog.isMultiSelectEnabled()) {
                stopAll()
            }

            if (!isAnyActive()) {
                activeStates.clear()
            }

            playSound(key)
        }
    }

    /**
     * Unknown keys fall back to the first sound; the list is never empty because sortByPriority
     * keeps every entry.
     */
    fun findSound(key: String): SoundBean {
        for (sound in sounds) {
            if (sound.key == key) return sound
        }
        return sounds[0]
    }

    /**
     * Stores the level and applies it at once to playing instances; for example, 40 gives 0.4 on
     * both channels. A running fade overwrites this on its next frame but rereads getVolume, so
     * the new level still applies, scaled by the fade.
     */
    fun setVolume(key: String, volume: Int) {
        volumes[key] = volume
        val players = playersByKey[key]
        if (players != null && players.isNotEmpty()) {
            for (player in players) {
                if (player.isPlaying) {
                    player.setVolume(volume / 100f, volume / 100f)
                }
            }
        }
    }

    /**
     * Already-active keys are ignored, so an active sound is never restarted; the active event is
     * posted only for real starts.
     */
    fun playSound(key: String) {
        if (isActive(key)) return

        startPlayback(key)
        EventBus.getDefault().post(EventMessage("event_play_active"))
    }

    /**
     * Restarts every remembered key, including those set false by deactivateAll; keys that are
     * still active are skipped by playSound.
     */
    fun resumeActiveSounds() {
        if (activeStates.isEmpty()) return
        for (key in activeStates.keys) {
            playSound(key)
        }
    }

    /**
     * Unlike stopAll, keeps the keys with false so resumeActiveSounds can bring back the same set.
     */
    fun deactivateAll() {
        for (key in activeStates.keys) {
            activeStates[key] = false
        }
        releaseAll()
        EventBus.getDefault().post(EventMessage("event_play_inactive"))
    }

    fun stopAll() {
        activeStates.clear()
        releaseAll()
        EventBus.getDefault().post(EventMessage("event_play_inactive"))
    }

    /**
     * The inactive event is posted only when this was the last active key.
     */
    private fun stopSoundKey(key: String) {
        activeStates.remove(key)
        stopPlayers(key)
        if (!isAnyActive()) {
            EventBus.getDefault().post(EventMessage("event_play_inactive"))
        }
    }

    private fun addPlayer(key: String, player: MediaPlayer) {
        var players = playersByKey[key]
        if (players == null) {
            players = arrayListOf()
            playersByKey[key] = players
        }
        players.add(player)
    }

    private fun hasPlayer(key: String, player: MediaPlayer): Boolean {
        return playersByKey[key]?.contains(player) == true
    }

    /**
     * Removing the handler callbacks drops queued next-instance starts and fade-outs for every
     * key; replacing the map also makes any start already in flight fail its identity check.
     */
    private fun releaseAll() {
        for ((_, animator) in volumeAnimators) {
            animator.cancel()
        }
        volumeAnimators.clear()
        for ((_, players) in playersByKey) {
            for (player in players) {
                player.stop()
                player.release()
            }
        }
        playersByKey = hashMapOf()
        handler.removeCallbacksAndMessages(null)
    }

    private fun stopPlayers(key: String) {
        // Queued next-instance starts are not removed here; when they run they see the key
        // inactive or its player list replaced, and release their player.
        val animator = volumeAnimators[key]
        animator?.cancel()
        volumeAnimators.remove(key)
        val players = playersByKey[key]
        if (players != null && players.isNotEmpty()) {
            for (player in players) {
                player.stop()
                player.release()
            }
            // When the list is already empty it is kept, and queued starts are then stopped by the
            // inactive key instead of the identity check.
            playersByKey[key] = arrayListOf()
        }
    }

    /**
     * Runs on completion; removing the player keeps fadeIn's size check and the animators'
     * hasPlayer checks in step with the instances still playing.
     */
    private fun releasePlayer(key: String, player: MediaPlayer) {
        player.stop()
        player.release()
        playersByKey[key]?.remove(player)
    }

    // Prepares the next loop instance and starts it shortly before the current one ends, so the fades overlap.
    private fun preparePlayer(sound: SoundBean, resId: Int) {
        val player = MediaPlayer.create(appContext, resId)
        val startTime = System.currentTimeMillis()
        // The list of the chain this instance continues; a stop or a new start replaces it.
        val chain = playersByKey[sound.key]
        player.setOnPreparedListener {
            val diff = System.currentTimeMillis() - startTime
            // Timed from when this method ran, right after the previous instance started, so
            // preparation time is subtracted. Example: a 60000 ms clip, a 3000 ms fade and 100 ms
            // of preparation give 60000 − 2400 − 100 = 57500 ms, so the new instance starts 2400
            // ms before the old one ends, after the old one's fade-out began at 57000 ms. With a
            // fade of 0, the next instance starts as the previous ends; a negative result becomes
            // 0.
            val delay = maxOf(player.duration - sound.fadeDuration * 0.80 - diff, 0.0)
            handler.postDelayed({
                // The key may have been stopped, or stopped and started again, while this start
                // was queued; the prepared player is then released instead of started, which also
                // ends the loop chain.
                if (isActive(sound.key) && playersByKey[sound.key] === chain) {
                    player.start()
                    addPlayer(sound.key, player)
                    fadeIn(sound, player)
                    // Each started instance queues its own successor, so the loop runs until the
                    // check above fails.
                    preparePlayer(sound, resId)
                } else {
                    player.stop()
                    player.release()
                }
            }, delay.toLong())
        }
        // A started instance leaves its key's list when it finishes; one that was never started is
        // released in the else branch instead.
        player.setOnCompletionListener {
            releasePlayer(sound.key, player)
        }
    }

    private fun fadeIn(sound: SoundBean, player: MediaPlayer) {
        // With a fade of 0, no animator runs and no fade-out is scheduled.
        if (sound.fadeDuration > 0) {
            // The previous instance's fade-out runs on while this one fades in; only a fade
            // left by an instance that no longer plays is cancelled.
            if (playersByKey[sound.key]?.size == 1) volumeAnimators[sound.key]?.cancel()

            // Each frame sets volume to level times progress; for example, level 80 at 0.25 gives
            // 0.2. If the player has left the list, stopped playing, or the key went inactive, the
            // animator cancels itself.
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            animator.duration = sound.fadeDuration
            animator.addUpdateListener {
                val value = it.animatedValue as Float
                if (hasPlayer(sound.key, player) && player.isPlaying && isActive(sound.key)) {
                    player.setVolume(getVolume(sound.key) * value / 100f, value * getVolume(sound.key) / 100f)
                } else {
                    animator.cancel()
                }
            }
            animator.start()
            volumeAnimators[sound.key] = animator
            // Scheduled so the fade-out ends as the clip ends; for example, it starts at 57000 ms
            // for a 60000 ms clip with a 3000 ms fade.
            handler.postDelayed({ fadeOut(sound, player) }, player.duration - sound.fadeDuration)
        }
    }

    /**
     * Stored as the key's animator so stopPlayers or releaseAll can cancel it until a later fade
     * replaces the entry; a replaced one still ends itself through the checks in its listener.
     */
    private fun fadeOut(sound: SoundBean, player: MediaPlayer) {
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.duration = sound.fadeDuration
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            if (hasPlayer(sound.key, player) && player.isPlaying && isActive(sound.key)) {
                player.setVolume(getVolume(sound.key) * value / 100f, value * getVolume(sound.key) / 100f)
            } else {
                animator.cancel()
            }
        }
        animator.start()
        volumeAnimators[sound.key] = animator
    }

    /**
     * Restarting a key discards its old chain: the old players are released, and a fresh list
     * replaces the old one so queued starts from that chain release their players. If no sound has
     * the key, no player is created, but the key still counts as active.
     */
    private fun startPlayback(key: String) {
        activeStates[key] = true
        val existingPlayers = playersByKey[key]
        if (existingPlayers != null && existingPlayers.isNotEmpty()) {
            for (player in existingPlayers) {
                player.stop()
                player.release()
            }
        }
        playersByKey[key] = arrayListOf()
        for (sound in sounds) {
            if (sound.key == key) {
                val soundPlayer = MediaPlayer.create(appContext, sound.resId)
                // The first instance starts without delay; every later one comes from
                // preparePlayer.
                soundPlayer.setOnPreparedListener {
                    soundPlayer.start()
                    addPlayer(key, soundPlayer)
                    fadeIn(sound, soundPlayer)
                    preparePlayer(sound, sound.resId)
                }
                soundPlayer.setOnCompletionListener {
                    releasePlayer(key, soundPlayer)
                }
                break
            }
        }
    }

}
