/*
 * Binds a grid cell for one sound, which a tap on the row or a one-step touch on its volume bar
 * toggles on or off. The selected id in SoundViewModel's LiveData decides the mode. The cell
 * counts as active only while that id is -1 and SoundManager reports the sound active, so toggling
 * a sound first leaves any selected mix. updateState restyles the cell and shows the volume bar
 * only when active, and subclasses may override it. EventBus play events, registered in bind and
 * released in unbind, recompute the state.
 */
package app.sound.ui

import de.greenrobot.event.EventBus
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeSeekBar
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.ViewUtils
import data.SoundBean
import data.SoundCatalog
import app.lifecycle.AppModuleProvider
import model.EventMessage
import model.ListItem
import com.caldazo.moon.R.id as IdRes
import app.sound.SoundManager
import viewmodel.SoundViewModel

open class SoundHolder : AppModuleProvider() {
    private lateinit var soundBean: SoundBean
    private lateinit var viewModel: SoundViewModel

    /**
     * Views are looked up again on each bind, so a reused holder refers to its current row's
     * views.
     */
    private lateinit var soundIcon: ThemeIcon
    private lateinit var soundIconContainer: ThemeRectRelativeLayout
    private lateinit var soundName: ThemeTextView
    private lateinit var soundVolume: ThemeSeekBar
    private lateinit var vipTip: View

    // A touch that changes the progress only once counts as a tap: the progress is restored and the sound toggled
    private val seekListener = object : SeekBar.OnSeekBarChangeListener {

        private var changeCount = 0
        private var startProgress = 0

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // The first change of a touch is not applied, so a tap that moves the thumb once
            // leaves the volume untouched. From the second change on, each progress value is
            // written to both SoundCatalog and SoundManager.
            changeCount++
            if (changeCount > 1) {
                SoundCatalog.setVolume(soundBean.key, progress)
                SoundManager.setVolume(soundBean.key, progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            changeCount = 0
            startProgress = seekBar.progress
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (changeCount == 1) {
                // If the restored value differs, SeekBar calls onProgressChanged again;
                // changeCount is then 2, so the volume is set back to the start value.
                soundVolume.progress = startProgress
                toggleSound()
            }
        }
    }

    private fun onRowClick(view: View) {
        toggleSound()
    }

    override fun bind(item: ListItem) {
        soundIcon = view.findViewById(IdRes.soundIcon)
        soundIconContainer = view.findViewById(IdRes.soundIconContainer)
        soundName = view.findViewById(IdRes.soundName)
        soundVolume = view.findViewById(IdRes.soundVolume)
        vipTip = view.findViewById(IdRes.vipTip)

        viewModel = binder.getViewModel(SoundViewModel::class.java)
        soundBean = item.first as SoundBean

        item.second?.let {
            val index = it as Int
            // Items sit in two columns, so the inner margin depends on the column
            val relativeLayout = view.findViewById<View>(IdRes.soundContainer)
            val layoutParams = relativeLayout.layoutParams as RelativeLayout.LayoutParams
            // Even positions get 16dp left and 8dp right margins, and odd ones mirror that, so
            // index 1 gets 8dp left and 16dp right.
            if (index % 2 == 0) {
                layoutParams.leftMargin = ViewUtils.dpToPx(16f, binder.context)
                layoutParams.rightMargin = ViewUtils.dpToPx(8f, binder.context)
            } else {
                layoutParams.leftMargin = ViewUtils.dpToPx(8f, binder.context)
                layoutParams.rightMargin = ViewUtils.dpToPx(16f, binder.context)
            }
            relativeLayout.layoutParams = layoutParams
        }

        soundIcon.setImageResId(ViewUtils.getDrawableId(binder.context, soundBean.iconName))
        soundName.setText(soundBean.name)
        // The bar starts from SoundManager's volume, while slider drags write to SoundCatalog as
        // well.
        soundVolume.setProgress(SoundManager.getVolume(soundBean.key))
        soundVolume.setOnSeekBarChangeListener(seekListener)
        vipTip.setVisibility(View.GONE)
        view.setOnClickListener { onRowClick(it) }

        // A null id or a selected mix leaves the cell inactive even while its sound plays.
        val active = viewModel.getSelectedId().value != null && viewModel.getSelectedId().value == -1
                && SoundManager.isActive(soundBean.key)
        updateState(active)

        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    fun toggleSound() {
        // Leave any selected mix before toggling a single sound
        if (viewModel.getSelectedId().value == null || viewModel.getSelectedId().value != -1) {
            viewModel.getSelectedId().setValue(-1)
            SoundManager.stopAll()
        }

        // The state is read before toggling, so active holds the sound's new state and the cell
        // updates without waiting for an event.
        val active = !SoundManager.isActive(soundBean.key)
        SoundManager.toggleSound(soundBean.key)

        updateState(active)
    }

    open fun updateState(active: Boolean) {
        if (active) {
            soundIconContainer.setColorMode(4)
            soundIcon.setColorMode(0)
            soundName.setColorMode(0)
            soundVolume.setVisibility(View.VISIBLE)
        } else {
            soundIconContainer.setColorMode(5)
            soundIcon.setColorMode(0)
            soundName.setColorMode(5)
            soundVolume.setVisibility(View.INVISIBLE)
        }
    }

    fun onEventMainThread(eventMessage: EventMessage) {
        when(eventMessage.name) {
            "event_play_active", "event_play_inactive" -> {
                val active = viewModel.getSelectedId().value != null && viewModel.getSelectedId().value == -1
                        && SoundManager.isActive(soundBean.key)
                updateState(active)
            }
        }
    }
}
