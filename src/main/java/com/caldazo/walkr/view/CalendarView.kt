/*
 * Draws one month as a grid of day cells and keeps the selected day highlighted. refreshDays
 * relabels the weekday headers for weekBegin and sets the date labels. It then clears colors,
 * highlights today when the present month is shown, numbers the cells from startPosition and marks
 * currentDate's day. Each numbered cell gets a click handler that captures this refresh's layout
 * values, so those values stay valid only until the next refreshDays. setTime or setWeekBegin must
 * run before any refresh can work, and setTime must be first, because currentDate is lateinit.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DateUtils
import java.util.ArrayList
import java.util.Date
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.string as StringRes

@SuppressLint("SetTextI18n")
class CalendarView protected constructor() : RelativeLayout(null) {

    private lateinit var currentDate: Date
    private var weekBegin: Int = 0
    private lateinit var dayCells: ArrayList<ThemeRectRelativeLayout>
    private lateinit var dayTexts: ArrayList<ThemeTextView>

    private fun clearColors() {
        dayTexts.forEach { it.setColorMode(5) }
        dayCells.forEach { it.setColorMode(1) }
    }

    private fun refreshDays() {
        // weekBegin 1 keeps the Sunday-first labels. Any other value shifts every label one slot,
        // so Monday comes first and Sunday last, while the view ids keep their Sunday-first names.
        if (weekBegin == 1) {
            findViewById<TextView>(IdRes.calendar_sunday).text = resources.getString(StringRes.sunday)
            findViewById<TextView>(IdRes.calendar_monday).text = resources.getString(StringRes.monday)
            findViewById<TextView>(IdRes.calendar_tuesday).text = resources.getString(StringRes.tuesday)
            findViewById<TextView>(IdRes.calendar_wednesday).text = resources.getString(StringRes.wednesday)
            findViewById<TextView>(IdRes.calendar_thursday).text = resources.getString(StringRes.thursday)
            findViewById<TextView>(IdRes.calendar_friday).text = resources.getString(StringRes.friday)
            findViewById<TextView>(IdRes.calendar_saturday).text = resources.getString(StringRes.saturday)
        } else {
            findViewById<TextView>(IdRes.calendar_sunday).text = resources.getString(StringRes.monday)
            findViewById<TextView>(IdRes.calendar_monday).text = resources.getString(StringRes.tuesday)
            findViewById<TextView>(IdRes.calendar_tuesday).text = resources.getString(StringRes.wednesday)
            findViewById<TextView>(IdRes.calendar_wednesday).text = resources.getString(StringRes.thursday)
            findViewById<TextView>(IdRes.calendar_thursday).text = resources.getString(StringRes.friday)
            findViewById<TextView>(IdRes.calendar_friday).text = resources.getString(StringRes.saturday)
            findViewById<TextView>(IdRes.calendar_saturday).text = resources.getString(StringRes.sunday)
        }
        findViewById<TextView>(IdRes.calendar_date).text = DateUtils.formatLabel(currentDate)
        // Colors are reset after the labels and before any highlight. Today's mode 8 is then set,
        // and the selected day's mode 2 comes last, so it wins when both fall on the same cell.
        clearColors()
        findViewById<TextView>(IdRes.calendar_today).text = DateUtils.formatTime(currentDate)

        val today = Date()
        val isCurrentMonth = DateUtils.isSameMonth(today, currentDate)
        val todayViewIndex = DateUtils.getDayOfMonth(today)
        val currentYear = DateUtils.getYear(currentDate)
        val currentMonth = DateUtils.getMonth(currentDate)
        val currentViewIndex = DateUtils.getDayOfMonth(currentDate)
        val startDay = DateUtils.getPeriodStart(currentDate, 0)
        val totalDays = DateUtils.getDaysInMonth(currentYear, currentMonth)
        // startPosition is the cell index of day 1. If it is 3, cells 0 to 2 stay blank and day d
        // sits in cell d + 2.
        val startPosition = DateUtils.getWeekdayIndex(startDay, weekBegin)

        if (isCurrentMonth) {
            // todayViewIndex is a 1-based day, so today sits in cell day + startPosition - 1. For
            // example, day 15 with startPosition 3 is cell 17.
            dayCells[todayViewIndex + startPosition - 1].setColorMode(8)
        }

        for (i in 0 until startPosition) {
            dayTexts[i].text = ""
            // Blank cells lose their listener, so a handler left over from a previous month cannot
            // fire.
            dayCells[i].setOnClickListener(null)
        }

        for (i in startPosition until startPosition + totalDays) {
            val day = i - startPosition + 1
            dayTexts[i].text = day.toString()
            dayCells[i].setOnClickListener { onDayClick(day, isCurrentMonth, startPosition, todayViewIndex, i, it) }
            if (day == currentViewIndex) {
                dayTexts[i].setColorMode(0)
                dayCells[i].setColorMode(2)
            }
        }

        for (i in startPosition + totalDays until dayTexts.size) {
            dayTexts[i].text = ""
            dayCells[i].setOnClickListener(null)
        }

        // More than 35 used cells needs a sixth row. A 31-day month starting at cell 5 uses 36
        // cells and shows the panel; a 28-day month starting at cell 0 uses 28 and hides it.
        if (startPosition + totalDays > 35) {
            findViewById<View>(IdRes.bottom_panel).visibility = View.VISIBLE
        } else {
            findViewById<View>(IdRes.bottom_panel).visibility = View.GONE
        }
    }

    private fun onDayClick(
        day: Int,
        isCurrentMonth: Boolean,
        startPosition: Int,
        todayViewIndex: Int,
        i: Int,
        v: View?
    ) {
        // Only the day of month changes here, and the date labels set by refreshDays are not
        // rewritten.
        currentDate.date = day
        clearColors()
        if (isCurrentMonth) {
            dayCells[todayViewIndex + startPosition - 1].setColorMode(8)
        }
        dayTexts[i].setColorMode(0)
        dayCells[i].setColorMode(2)
    }

    fun setListener(listener: CalendarListener) {}

    fun setTime(time: Date) {
        this.currentDate = Date(time.time)
        refreshDays()
    }

    fun setWeekBegin(begin: Int) {
        weekBegin = begin
        // Since currentDate is lateinit, this throws if setTime has not run yet.
        refreshDays()
    }

    interface CalendarListener

    companion object {
        /**
         * Exposes the private onDayClick as a static method on CalendarView, so callers outside
         * the class, Java ones included, can run a day click.
         */
        @JvmStatic
        fun bridgeDayClick(calendarView: CalendarView, day: Int, isCurrentMonth: Boolean, startPosition: Int, todayViewIndex: Int, i: Int, v: View?) {
            calendarView.onDayClick(day, isCurrentMonth, startPosition, todayViewIndex, i, v)
        }
    }
}
