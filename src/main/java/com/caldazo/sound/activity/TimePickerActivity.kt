/*
 * Sleep-timer screen. When TimerManager reports an active timer, the screen shows a countdown
 * refreshed on the main Handler; otherwise it shows a horizontal picker of preset durations. The
 * picker adapter records the highlighted option in selectedIndex. The timer button either cancels
 * the running timer or starts one from that option, then closes the screen. All scheduling goes
 * through the one Handler, which onDestroy clears.
 */
package com.caldazo.sound.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.core.common.util.TimeFormat
import com.caldazo.walkr.util.ViewUtils
import app.core.sound.R
import app.core.sound.player.PlayerManager
import app.core.sound.timer.TimerManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.HScrollPickerView
import com.caldazo.walkr.view.PickerAdapter
import kotlin.math.max

class TimePickerActivity : SwipeActivity() {
    /**
     * Bound to the main looper so the runnable can update views directly.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 1000 ms until the remaining time reaches zero or the screen is
     * destroyed.
     */
    private val refreshRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                val duration = TimerManager.getDuration()
                // The remaining time is the duration scaled by TimeFormat.unitScale(), minus the
                // milliseconds elapsed since the stored start time. It is floored at 0, so a timer
                // that has already run out shows zero instead of a negative value.
                val remain = max(0L, duration * TimeFormat.unitScale() - (System.currentTimeMillis() - TimerManager.getStartTime()))
                findViewById<ThemeTextView>(R.id.time_left).text = TimeFormat.format(remain)
                if (remain > 0L) handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Pairs a display label with its length in minutes. Equality and hashing use both fields, so
     * two options match only when the label and the minutes both agree.
     */
    private class Time(private val name: String, private val minute: Int) {
        fun getMinute():Int = minute

        fun getName(): String = name

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Time) return false
                return name == other.name && minute == other.minute
             }

            override fun hashCode() = name.hashCode() * 31 + minute

            override fun toString() = "Time(name=$name, minute=$minute)"

    }

    private val timeOptions = ArrayList<Time>()
    /**
     * Stays 0 until the picker calls onSelected, so the first option (5 minutes) is used if that
     * never happens.
     */
    private var selectedIndex: Int = 0
    // color mode 2 marks the selected item, 5 the others
    private val pickerAdapter = object : PickerAdapter {
        override fun createView(parent: ViewGroup): View {
            return ViewUtils.inflateChild<ViewGroup>(parent, R.layout.time_picker_item)
        }

        override fun getCount(): Int {
            return timeOptions.size
        }

        // Every bound view starts in the unselected colour mode, and only onSelected switches it.
        override fun bindView(i: Int, viewItem: View) {
            viewItem.findViewById<ThemeTextView>(R.id.time_text).also {
                it.text = timeOptions[i].getName()
                it.setColorMode(5)
            }
            viewItem.findViewById<ThemeRectRelativeLayout>(R.id.time_root).also {
                it.setColorMode(5)
            }
        }

        override fun onUnselected(i: Int, viewItem: View) {
            viewItem.findViewById<ThemeTextView>(R.id.time_text).setColorMode(5)
            viewItem.findViewById<ThemeRectRelativeLayout>(R.id.time_root).setColorMode(5)
        }

        override fun onSelected(i: Int, viewItem: View) {
            viewItem.findViewById<ThemeTextView>(R.id.time_text).setColorMode(2)
            viewItem.findViewById<ThemeRectRelativeLayout>(R.id.time_root).setColorMode(2)
            selectedIndex = i
        }
    }

    override fun getLayoutRes() = R.layout.activity_setting_timer

    override fun onDestroy() {
        // Clearing every pending message stops the refresh loop from touching views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initViews() {
        if(TimerManager.isActive()) {
            findViewById<ThemeTextView>(R.id.time_left).visibility = View.VISIBLE
            findViewById<HScrollPickerView>(R.id.time_picker).visibility = View.INVISIBLE
            findViewById<ThemeTextView>(R.id.timer_setting_status).setText(R.string.toast_timer_on)
            handler.post(refreshRunnable)
        } else {
            findViewById<ThemeTextView>(R.id.time_left).visibility = View.INVISIBLE
            findViewById<HScrollPickerView>(R.id.time_picker).visibility = View.VISIBLE
            findViewById<ThemeTextView>(R.id.timer_setting_status).setText(R.string.toast_timer_off)
        }

        // The options are filled before setPickerAdapter below, so the picker sees all eleven
        // entries when it first calls getCount.
        with(timeOptions) {
            add(Time(resources.getString(R.string.time_5_min), 5))
            add(Time(resources.getString(R.string.time_10_min), 10))
            add(Time(resources.getString(R.string.time_15_min), 15))
            add(Time(resources.getString(R.string.time_20_min), 20))
            add(Time(resources.getString(R.string.time_25_min), 25))
            add(Time(resources.getString(R.string.time_30_min), 30))
            add(Time(resources.getString(R.string.time_45_min), 45))
            add(Time(resources.getString(R.string.time_60_min), 60))
            add(Time(resources.getString(R.string.time_90_min), 90))
            add(Time(resources.getString(R.string.time_120_min), 120))
            add(Time(resources.getString(R.string.time_180_min), 180))
        }
        findViewById<HScrollPickerView>(R.id.time_picker).setPickerAdapter(pickerAdapter)
        findViewById<ThemeRectRelativeLayout>(R.id.timer_back).setOnClickListener {
            finish()
        }
        findViewById<ThemeRectRelativeLayout>(R.id.timer_button).setOnClickListener {
            // The button toggles: an active timer is cancelled and its countdown stopped,
            // otherwise a new timer is started.
            if (TimerManager.isActive()) {
                TimerManager.setActive(false)
                TimerManager.setDuration(0)
                handler.removeCallbacksAndMessages(null)
            } else {
                TimerManager.setActive(true)
                // Minutes are stored as seconds; for example, the 45-minute option gives 45 * 60 =
                // 2700.
                TimerManager.setDuration(timeOptions[selectedIndex].getMinute() * 60L)
                // The start time is recorded before PlayerManager.startTimer is called, and the
                // countdown measures elapsed time from it.
                TimerManager.setStartTime(System.currentTimeMillis())
                PlayerManager.startTimer()
            }
            // Both branches close the screen, so the new timer state appears the next time it
            // opens.
            finish()
        }
    }

}
