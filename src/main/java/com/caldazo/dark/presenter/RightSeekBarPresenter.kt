/*
 * Binds the brightness-alpha row the same way as the colour-alpha one, but with the margin on the
 * right and the stored brightness alpha as its value. Each move saves the progress to
 * ThemeSettings and refreshes the overlay through MoonFloatManager. If the overlay was off, it
 * also switches it on in both ThemeSettings and SharedViewModel.
 */
package com.caldazo.dark.presenter

import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.util.OverlayPermissionHelper
import com.caldazo.moon.R.dimen as DimenRes
import com.caldazo.moon.R.drawable as DrawableRes
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.string as StringRes
import moon.MoonFloatManager
import billing.PremiumHelper
import viewmodel.SharedViewModel
import theme.ThemeSettings

class RightSeekBarPresenter : AppModuleProvider() {

    private val progressListener: SeekBar.OnSeekBarChangeListener =
        object : PremiumHelper.SeekBarChangeAdapter() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val activity = binder.fragmentActivity
                // If the permission helper returns true, the progress is discarded before anything
                // is saved. Otherwise every change is stored, whether the user made it or not.
                if (OverlayPermissionHelper.requestOverlayPermission(
                        activity,
                        StringRes.overlay_permission
                    )
                ) {
                    return
                }
                ThemeSettings.getInstance().setBrightnessAlpha(progress)
                MoonFloatManager.getInstance().refresh()
                if (!ThemeSettings.getInstance().isMoonSwitchOn()) {
                    ThemeSettings.getInstance().setMoonSwitch(true)
                    binder.getViewModel(SharedViewModel::class.java).getSwitchState().value = true
                }
            }
        }

    override fun bind(model: ListItem) {
        var rp: RelativeLayout.LayoutParams
        rp = view.findViewById<View>(IdRes.seek_bar_container).layoutParams as RelativeLayout.LayoutParams
        rp.leftMargin = 0
        rp.rightMargin = binder.context.resources.getDimensionPixelOffset(DimenRes.seek_bar_margin)
        view.findViewById<View>(IdRes.seek_bar_container).layoutParams = rp

        val seekBar = view.findViewById<SeekBar>(IdRes.seek_bar)
        // The stored value is applied before the listener is attached, so on a bar with no
        // listener yet this preset is not written back as a change.
        seekBar.progress = ThemeSettings.getInstance().getBrightnessAlpha()
        seekBar.setOnSeekBarChangeListener(progressListener)

        host.select(IdRes.seek_bar_title).setText(StringRes.brightness_alpha)
        view.findViewById<ThemeIcon>(IdRes.seek_bar_icon).setImageResId(DrawableRes.ic_brightness)
    }
}
