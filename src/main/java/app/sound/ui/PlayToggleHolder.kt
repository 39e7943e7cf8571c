/*
 * Binds a play/stop button whose icon follows whether SoundManager has any active sound. isPlaying
 * changes only in updateIcon, which runs from SoundManager's state on bind and from EventBus play
 * events afterwards. A tap reads isPlaying to choose between deactivating all sounds and resuming
 * the active ones.
 */
package app.sound.ui

import de.greenrobot.event.EventBus
import android.view.View
import com.caldazo.walkr.theme.ThemeIcon
import app.lifecycle.AppModuleProvider
import model.EventMessage
import model.ListItem
import com.caldazo.moon.R.drawable as DrawableRes
import com.caldazo.moon.R.id as IdRes
import app.sound.SoundManager

class PlayToggleHolder : AppModuleProvider() {

    private var isPlaying = false

    private fun onPlayClick(it: View) {
        // The click does not touch isPlaying or the icon; both change only through updateIcon.
        if (isPlaying) SoundManager.deactivateAll() else SoundManager.resumeActiveSounds()
    }

    override fun bind(item: ListItem) {
        view.setOnClickListener { onPlayClick(it) }
        updateIcon(SoundManager.isAnyActive())
        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    private fun updateIcon(active: Boolean) {
        isPlaying = active
        if (active) view.findViewById<ThemeIcon>(IdRes.playIcon).setImageResId(DrawableRes.icon_playing)
        else view.findViewById<ThemeIcon>(IdRes.playIcon).setImageResId(DrawableRes.icon_stopped)
    }

    fun onEventMainThread(eventMessage: EventMessage) {
        when (eventMessage.name) {
            "event_play_active" -> updateIcon(true)
            "event_play_inactive" -> updateIcon(false)
        }
    }
}
