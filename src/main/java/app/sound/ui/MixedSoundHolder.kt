/*
 * Binds a grid cell for a saved mix that starts or stops all of its sounds on tap. The selected
 * mix id lives in SoundViewModel's LiveData. Tap handlers write that id, and an observer reads it
 * to color the icons. EventBus play events re-post the same value so the observer runs again when
 * playback changes elsewhere. The EventBus registration made in bind is undone in unbind.
 */
package app.sound.ui

import de.greenrobot.event.EventBus
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldazo.player.database.SoundMixed
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.ViewUtils
import app.lifecycle.AppModuleProvider
import model.EventMessage
import model.ListItem
import com.caldazo.moon.R.color as ColorRes
import com.caldazo.moon.R.id as IdRes
import app.sound.SoundManager
import viewmodel.SoundViewModel

open class MixedSoundHolder: AppModuleProvider() {

    private fun onMixedToggle(viewModel: SoundViewModel, soundMixed: SoundMixed, mixedFiles: List<String>, it: View) {
        // Tapping an unset or different mix selects it, stops whatever is playing and starts each
        // of its keys. Tapping the already selected mix sets the id to -1 and stops everything.
        if (viewModel.getSelectedId().value == null || viewModel.getSelectedId().value != soundMixed.id) {
            viewModel.getSelectedId().value = soundMixed.id
            SoundManager.stopAll()

            for (filename in mixedFiles) SoundManager.playSound(filename)
        } else {
            viewModel.getSelectedId().value = -1
            SoundManager.stopAll()
        }
    }

    override fun bind(item: ListItem) {
        val soundMixed = item.first as SoundMixed
        // When present, the item's second value is the cell position: even positions get an 8dp
        // left margin, and odd ones an 8dp right margin, so index 3 gets 0dp left and 8dp right.
        item.second?.let {
            val index = it as Int
            // Items sit in two columns, so the inner margin depends on the column
            val relativeLayout = view.findViewById<View>(IdRes.mixedContainer)
            val layoutParams = relativeLayout.layoutParams as RelativeLayout.LayoutParams
            if (index % 2 == 0) {
                layoutParams.leftMargin = ViewUtils.dpToPx(8f, binder.context)
                layoutParams.rightMargin = ViewUtils.dpToPx(0f, binder.context)
            } else {
                layoutParams.leftMargin = ViewUtils.dpToPx(0f, binder.context)
                layoutParams.rightMargin = ViewUtils.dpToPx(8f, binder.context)
            }
            relativeLayout.layoutParams = layoutParams
        }
        view.findViewById<TextView>(IdRes.mixedName).text = soundMixed.mixedName
        val mixedFiles = soundMixed.mixedFiles.split(",")
        val viewModel = binder.getViewModel(SoundViewModel::class.java)

        view.setOnClickListener { onMixedToggle(viewModel, soundMixed, mixedFiles, it) }

        val inactiveColor = binder.context.resources.getColor(ColorRes.mixedIconInactive)
        // Runs for each value the selected-id LiveData emits, passing this holder and the inactive
        // color resolved once per bind.
        binder.observeLiveData(viewModel.getSelectedId()) { updateColors(soundMixed, this, inactiveColor, it) }
        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called by EventBus on the main thread; only the two play events are handled.
     */
    fun onEventMainThread(eventMessage: EventMessage) {
        when(eventMessage.name) {
            "event_play_active", "event_play_inactive" -> {
                // Re-post the current value so observers refresh the colors
                val viewModel = binder.getViewModel(SoundViewModel::class.java)
                viewModel.getSelectedId().value = viewModel.getSelectedId().value
            }
        }
    }

    companion object {
        /**
         * Uses the primary text color on both icons only when the id equals this mix's id and
         * SoundManager reports an active sound. A null id, another mix or silence gives the
         * inactive color.
         */
        private fun updateColors(soundMixed: SoundMixed, holder: MixedSoundHolder, inactiveColor: Int, it: Int?) {
            if (it == null || it != soundMixed.id || !SoundManager.isAnyActive()) {
                holder.view.findViewById<ThemeIcon>(IdRes.mixedIcon).setColor(inactiveColor)
                holder.view.findViewById<ThemeIcon>(IdRes.mixedStatusIcon).setColor(inactiveColor)
            } else {
                holder.view.findViewById<ThemeIcon>(IdRes.mixedIcon).setColor(ThemeManager.getInstance().getTextColorPrimary())
                holder.view.findViewById<ThemeIcon>(IdRes.mixedStatusIcon).setColor(ThemeManager.getInstance().getTextColorPrimary())
            }
        }
    }
}
