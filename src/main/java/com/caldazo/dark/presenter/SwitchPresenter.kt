/*
 * Drives the moon filter switch. A click flips the stored switch in ThemeSettings and pushes the
 * new state into SharedViewModel. The observer of that state then redraws the two-sided control,
 * refreshes the floating window and starts MoonService. When overlay permission is missing, a
 * click only requests it and leaves the setting unchanged.
 */
package com.caldazo.dark.presenter

import android.content.Intent
import android.view.View
import com.caldazo.dark.service.MoonService
import com.caldazo.walkr.theme.ThemeRectColorView
import com.caldazo.walkr.util.OverlayPermissionHelper
import model.ListItem
import moon.MoonFloatManager
import app.lifecycle.AppModuleProvider
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.string as StringRes
import viewmodel.SharedViewModel
import theme.ThemeSettings

class SwitchPresenter : AppModuleProvider() {
    override fun bind(model: ListItem) {
        view.setOnClickListener { onToggleClick(it) }

        val sharedViewModel = binder.getViewModel(SharedViewModel::class.java)
        val switchState = sharedViewModel.getSwitchState()
        // A rebind replaces the observer of the earlier bind instead of adding one more.
        switchState.removeObservers(binder.lifecycleOwner)
        switchState.observe(binder.lifecycleOwner) {
            // The observed value is not used; the state is read back from ThemeSettings.
            updateColorViews(ThemeSettings.getInstance().isMoonSwitchOn())

            MoonFloatManager.getInstance().refresh()
            // Started with no action, the filter service only refreshes its notification.
            binder.context.startService(Intent(binder.context, MoonService::class.java))
        }
    }

    private fun updateColorViews(moonState: Boolean) {
        val leftView: ThemeRectColorView = view.findViewById<ThemeRectColorView>(IdRes.moon_left)
        val rightView: ThemeRectColorView = view.findViewById<ThemeRectColorView>(IdRes.moon_right)

        // When on, the left view uses colour mode 8, the right uses mode 2 and only m_right is
        // visible. When off, the modes become 5 and 9 and only m_left is visible.
        if (moonState) {
            leftView.setColorMode(8)
            rightView.setColorMode(2)
            host.select(IdRes.m_left).setVisibility(View.INVISIBLE)
            host.select(IdRes.m_right).setVisibility(View.VISIBLE)
        } else {
            leftView.setColorMode(5)
            rightView.setColorMode(9)
            host.select(IdRes.m_left).setVisibility(View.VISIBLE)
            host.select(IdRes.m_right).setVisibility(View.INVISIBLE)
        }
    }

    private fun onToggleClick(view: View) {
        if (!OverlayPermissionHelper.canDrawOverlays(this.view.context)) {
            // The request uses the moon_permission string, and the early return leaves both the
            // setting and the LiveData untouched.
            OverlayPermissionHelper.requestOverlayPermission(this.view.context, StringRes.moon_permission)
            return
        }

        // The setting is written before the LiveData value, so the observer triggered below reads
        // the toggled state.
        ThemeSettings.getInstance().setMoonSwitch(!ThemeSettings.getInstance().isMoonSwitchOn())

        val sharedViewModel = binder.getViewModel(SharedViewModel::class.java)
        // Click listeners run on the main thread, as LiveData's value setter requires.
        sharedViewModel.getSwitchState().value = ThemeSettings.getInstance().isMoonSwitchOn()
    }
}
