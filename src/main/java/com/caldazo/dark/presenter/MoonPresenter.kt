/*
 * Tints the moon icon with ThemeSettings' filter colour each time SharedViewModel's theme data
 * emits. The emitted value itself is ignored, and the colour is read fresh from settings.
 */
package com.caldazo.dark.presenter

import com.caldazo.walkr.theme.ThemeIcon
import model.ListItem
import app.lifecycle.AppModuleProvider
import com.caldazo.moon.R.id as IdRes
import viewmodel.SharedViewModel
import theme.ThemeSettings

class MoonPresenter : AppModuleProvider() {
    override fun bind(model: ListItem) {
        val moonImageView = view.findViewById<ThemeIcon>(IdRes.moon_icon)

        val sharedViewModel = binder.getViewModel(SharedViewModel::class.java)
        val moonLiveData = sharedViewModel.getThemeData()
        moonLiveData.observe(binder.lifecycleOwner) {
            moonImageView.setColor(ThemeSettings.getInstance().getFilterColor())
        }
    }
}
