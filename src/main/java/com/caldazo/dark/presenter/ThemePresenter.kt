/*
 * Shows eight selectable filter themes and the colour temperature of the saved one, and opens
 * TemperatureActivity from a separate entry. Tapping a theme saves its name in ThemeSettings,
 * turns the overlay switch on, refreshes MoonFloatManager, and posts the switch state and theme
 * name into SharedViewModel. bind observes that theme LiveData. Each value it delivers runs
 * updateChecks, which rebuilds the check marks, label and colour from ThemeSettings and records
 * selectedId, so a click changes the views only by way of the settings and the view model.
 */
package com.caldazo.dark.presenter

import android.content.Intent
import android.view.View
import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.dark.activity.TemperatureActivity
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.OverlayPermissionHelper
import com.caldazo.walkr.view.CircleCheckView
import com.caldazo.moon.R.color as ColorRes
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.string as StringRes
import moon.MoonFloatManager
import viewmodel.SharedViewModel
import theme.ThemeSettings

class ThemePresenter : AppModuleProvider() {

    private lateinit var moonView: CircleCheckView
    private lateinit var bulbView: CircleCheckView
    private lateinit var fireView: CircleCheckView
    private lateinit var natureView: CircleCheckView
    private lateinit var dawnView: CircleCheckView
    private lateinit var umbrellaView: CircleCheckView
    private lateinit var lampView: CircleCheckView
    private lateinit var sunCloudView: CircleCheckView

    private lateinit var colorTemperatureView: ThemeTextView

    /**
     * Id of the view marked in the last updateChecks pass. It starts at 0, which no resource id
     * equals, so the first tap is never ignored.
     */
    private var selectedId = 0

    private val temperatureClickListener: View.OnClickListener = View.OnClickListener {
        val intent = Intent(it.context, TemperatureActivity::class.java)
        it.context.startActivity(intent)
    }

    private val themeClickListener: View.OnClickListener = View.OnClickListener {
        // A tap on the theme already marked does nothing, so it neither rewrites the settings nor
        // reposts the view model values.
        if (it.id == selectedId) {
            return@OnClickListener
        }
        val activity = binder.fragmentActivity
        if (OverlayPermissionHelper.requestOverlayPermission(
                activity,
                StringRes.overlay_permission
            )
        ) {
            return@OnClickListener
        }
        // An id outside the eight themes maps to null. The saved theme then stays as it was, while
        // the switch and refresh steps below still run.
        val filterTheme: String? = when (it.id) {
            IdRes.moon -> "moon"
            IdRes.fire -> "fire"
            IdRes.nature -> "nature"
            IdRes.bulb -> "bulb"
            IdRes.lamp -> "lamp"
            IdRes.umbrella -> "umbrella"
            IdRes.dawn -> "dawn"
            IdRes.sun_cloud -> "sun_cloud"
            else -> null
        }
        if (filterTheme != null) ThemeSettings.getInstance().setFilterTheme(filterTheme)
        ThemeSettings.getInstance().setMoonSwitch(true)
        MoonFloatManager.getInstance().refresh()
        // Posting the theme name is what triggers updateChecks through the observer in bind. For
        // example, tapping fire while moon is marked saves "fire" and posts it. The observer then
        // checks fireView, shows 1800k and sets selectedId to the fire id, so a second tap on fire
        // returns early.
        binder.getViewModel(SharedViewModel::class.java).getSwitchState().value = true
        binder.getViewModel(SharedViewModel::class.java).getThemeData()
            .value = ThemeSettings.getInstance().getFilterTheme()
    }

    /**
     * All eight marks are cleared first, so that afterwards exactly one is set, or none.
     */
    private fun updateChecks() {
        moonView.setCheck(false)
        bulbView.setCheck(false)
        fireView.setCheck(false)
        natureView.setCheck(false)
        dawnView.setCheck(false)
        umbrellaView.setCheck(false)
        lampView.setCheck(false)
        sunCloudView.setCheck(false)

        // Mark the saved filter theme and show its colour temperature.
        val filterTheme = ThemeSettings.getInstance().getFilterTheme()
        // With no saved theme, every view stays unchecked, and selectedId and the label keep their
        // previous values.
        if (filterTheme != null) {
            val colorRes: Int
            when(filterTheme) {
                "moon" -> {
                    selectedId = IdRes.moon
                    moonView.setCheck(true)
                    colorTemperatureView.setText("2900k")
                    colorRes = ColorRes.moon
                }
                "bulb" -> {
                    selectedId = IdRes.bulb
                    bulbView.setCheck(true)
                    colorTemperatureView.setText("2700k")
                    colorRes = ColorRes.bulb
                }
                "fire" -> {
                    selectedId = IdRes.fire
                    fireView.setCheck(true)
                    colorTemperatureView.setText("1800k")
                    colorRes = ColorRes.fire
                }
                "nature" -> {
                    selectedId = IdRes.nature
                    natureView.setCheck(true)
                    colorTemperatureView.setText("1900k")
                    colorRes = ColorRes.nature
                }
                "dawn" -> {
                    selectedId = IdRes.dawn
                    dawnView.setCheck(true)
                    colorTemperatureView.setText("2000k")
                    colorRes = ColorRes.dawn
                }
                "umbrella" -> {
                    selectedId = IdRes.umbrella
                    umbrellaView.setCheck(true)
                    colorTemperatureView.setText("3400k")
                    colorRes = ColorRes.umbrella
                }
                "lamp" -> {
                    selectedId = IdRes.lamp
                    lampView.setCheck(true)
                    colorTemperatureView.setText("3100k")
                    colorRes = ColorRes.lamp
                }
                "sun_cloud" -> {
                    selectedId = IdRes.sun_cloud
                    sunCloudView.setCheck(true)
                    colorTemperatureView.setText("4500k")
                    colorRes = ColorRes.sun_cloud
                }
                else -> return
            }
            // Each named branch assigns colorRes, so the label colour always matches the theme
            // whose temperature text was just set.
            colorTemperatureView.setColor(binder.context.resources.getColor(colorRes))
        }
    }

    override fun bind(model: ListItem) {
        moonView = view.findViewById(IdRes.moon)
        bulbView = view.findViewById(IdRes.bulb)
        fireView = view.findViewById(IdRes.fire)
        natureView = view.findViewById(IdRes.nature)
        dawnView = view.findViewById(IdRes.dawn)
        umbrellaView = view.findViewById(IdRes.umbrella)
        lampView = view.findViewById(IdRes.lamp)
        sunCloudView = view.findViewById(IdRes.sun_cloud)
        colorTemperatureView = view.findViewById(IdRes.color_temperature)

        moonView.setOnClickListener(themeClickListener)
        bulbView.setOnClickListener(themeClickListener)
        fireView.setOnClickListener(themeClickListener)
        natureView.setOnClickListener(themeClickListener)
        dawnView.setOnClickListener(themeClickListener)
        umbrellaView.setOnClickListener(themeClickListener)
        lampView.setOnClickListener(themeClickListener)
        sunCloudView.setOnClickListener(themeClickListener)

        view.findViewById<View>(IdRes.temperature_entry).setOnClickListener(temperatureClickListener)

        val themeData = binder.getViewModel(SharedViewModel::class.java).getThemeData()
        // LiveData calls the observer with the current value when the owner becomes active, but
        // only if a value has been set, so the marks appear on bind only once some theme has been
        // posted.
        themeData.observe(this.binder.lifecycleOwner) {
            updateChecks()
        }
    }
}
