/*
 * Shows the twelve month cells of currentDate's year and keeps one of them selected. setTime
 * copies the given date and calls refreshMonths, which resets colors and then marks the selected
 * month. A click on a cell changes the month inside the stored copy and moves the selection
 * colors. clearColors gives every text mode 5 and every cell mode 1, and gives today's month mode
 * 8 when the shown year is the present one. The selection is colored after that, so on the same
 * cell mode 2 replaces mode 8.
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

@SuppressLint("SetTextI18n")
class CalendarMonthView protected constructor() : RelativeLayout(null) {

    private lateinit var monthCells: ArrayList<ThemeRectRelativeLayout>
    private lateinit var monthTexts: ArrayList<ThemeTextView>
    private lateinit var currentDate: Date
    var monthBegin: Int = 0

    private fun clearColors() {
        val isCurrentYear = DateUtils.isSameYear(Date(), currentDate)
        val currentMonthIndex = DateUtils.getMonthOfPeriod(Date(), monthBegin)
        monthTexts.forEach { it.setColorMode(5) }
        monthCells.forEach { it.setColorMode(1) }
        // currentMonthIndex is only a valid cell when the shown year is the present year, so the
        // highlight is skipped in any other year.
        if (isCurrentYear) monthCells[currentMonthIndex].setColorMode(8)
    }

    private fun refreshMonths() {
        clearColors()
        findViewById<TextView>(IdRes.calendar_year).text = DateUtils.formatYear(currentDate)
        val currentMonth = DateUtils.getMonthOfPeriod(currentDate, monthBegin)
        for (i in 0..11) {
            // Each refresh installs new listeners, and each one captures its own index i.
            monthCells[i].setOnClickListener { onMonthClick(i, it) }
            if (i == currentMonth) {
                monthTexts[i].setColorMode(0)
                monthCells[i].setColorMode(2)
            }
        }
    }

    private fun onMonthClick(index: Int, v: View?) {
        // The day is set to 1 before the month changes so that the lenient Date does not roll
        // over. For example, day 31 moved to month 1 (February) would become 3 March in a non-leap
        // year.
        currentDate.date = 1
        currentDate.month = index
        currentDate = DateUtils.getDate(DateUtils.getYear(currentDate), DateUtils.getMonth(currentDate), monthBegin)
        clearColors()
        monthTexts[index].setColorMode(0)
        monthCells[index].setColorMode(2)
    }

    fun setListener(listener: CalendarView.CalendarListener) {
    }

    fun setTime(time: Date) {
        // A copy is kept because the click handlers change currentDate in place, and the caller's
        // Date must stay untouched.
        currentDate = Date(time.time)
        refreshMonths()
    }
}
