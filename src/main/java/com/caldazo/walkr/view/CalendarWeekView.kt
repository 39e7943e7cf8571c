/*
 * Draws a month grid in which the whole week of the selected day is highlighted. Leading cells
 * show the last days of the previous month and trailing cells show the next month from 1, so every
 * cell is numbered. refreshDays sets the labels, clears colors, highlights the row that holds
 * currentDate and then installs click handlers. Each kind of cell has its own handler: a leading
 * cell selects day 1, a cell in the month selects its day, and a trailing cell selects the month's
 * last day. Each handler then highlights one row. setTime must run before setWeekBegin, because
 * both read the lateinit currentDate.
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
class CalendarWeekView protected constructor() : RelativeLayout(null) {

    private lateinit var dayCells: ArrayList<ThemeRectRelativeLayout>
    private lateinit var dayTexts: ArrayList<ThemeTextView>
    private lateinit var currentDate: Date
    private var weekBegin: Int = 0

    private fun clearColors() {
        dayTexts.forEach { it.setColorMode(5) }
        dayCells.forEach { it.setColorMode(1) }
    }

    private fun refreshDays() {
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
        clearColors()

        val currentYear = DateUtils.getYear(currentDate)
        val currentMonth = DateUtils.getMonth(currentDate)
        val currentDay = DateUtils.getDayOfMonth(currentDate)
        val previousMonthDays = DateUtils.getDaysInMonth(DateUtils.addMonths(currentDate, -1))
        val monthStart = DateUtils.getPeriodStart(currentDate, 0)
        val monthEndDays = DateUtils.getDaysInMonth(currentYear, currentMonth)
        val monthStartWeekday = DateUtils.getWeekdayIndex(monthStart, weekBegin)

        // Day d sits in cell d + monthStartWeekday - 1, and dividing by 7 gives its row. For
        // example, day 15 with monthStartWeekday 3 is cell 17, so row 2 (cells 14 to 20) is
        // highlighted.
        val rowIndex = (currentDay + monthStartWeekday - 1) / 7
        for (i in rowIndex * 7 until (rowIndex + 1) * 7) {
            dayTexts[i].setColorMode(0)
            dayCells[i].setColorMode(2)
        }

        for (i in 0 until monthStartWeekday) {
            // Counts back from the previous month's length. With 30 days and monthStartWeekday 3,
            // cells 0 to 2 show 28, 29 and 30.
            dayTexts[i].text = (previousMonthDays - monthStartWeekday + i + 1).toString()
            // Leading cells share row 0 with day 1, so clicking one selects day 1.
            dayCells[i].setOnClickListener { onFirstDayClick(it) }
        }

        for (i in monthStartWeekday until monthStartWeekday + monthEndDays) {
            val day = i - monthStartWeekday + 1
            dayTexts[i].text = day.toString()
            dayCells[i].setOnClickListener { onDayInRowClick(day, i, it) }
        }

        for (i in monthStartWeekday + monthEndDays until dayTexts.size) {
            // The first cell after the month shows 1. With monthStartWeekday 3 and 30 days, cell
            // 33 shows 1.
            dayTexts[i].text = (i - monthStartWeekday - monthEndDays + 1).toString()
            // The integer division gives the first cell of that row. For example, cell 33 gives
            // 28.
            val rowStart = i / 7 * 7
            dayCells[i].setOnClickListener { onTrailingDayClick(monthEndDays, rowStart, it) }
        }

        // More than 35 used cells means the month reaches a sixth row, so the panel is shown.
        if (monthStartWeekday + monthEndDays > 35) {
            findViewById<View>(IdRes.bottom_panel).visibility = View.VISIBLE
        } else {
            findViewById<View>(IdRes.bottom_panel).visibility = View.GONE
        }
    }

    private fun onTrailingDayClick(monthEndDays: Int, rowStart: Int, v: View?) {
        // The month stays the same, and the date becomes its last day while the clicked row is
        // highlighted.
        currentDate.date = monthEndDays
        clearColors()
        for (i in rowStart until rowStart + 7) {
            dayTexts[i].setColorMode(0)
            dayCells[i].setColorMode(2)
        }
    }

    private fun onDayInRowClick(day: Int, i: Int, v: View?) {
        currentDate.date = day
        clearColors()
        val rowIndex = i / 7
        for (y in rowIndex * 7 until (rowIndex + 1) * 7) {
            dayTexts[y].setColorMode(0)
            dayCells[y].setColorMode(2)
        }
    }

    private fun onFirstDayClick(v: View?) {
        // The day and month of the selected date stay as they are, since only the day of month is
        // set.
        currentDate.date = 1
        clearColors()
        for (y in 0..6) {
            dayTexts[y].setColorMode(0)
            dayCells[y].setColorMode(2)
        }
    }

    fun setListener(listener: CalendarView.CalendarListener) {
    }

    fun setTime(time: Date) {
        currentDate = Date(time.time)
        refreshDays()
    }

    fun setWeekBegin(begin: Int) {
        weekBegin = begin
        refreshDays()
    }
}
