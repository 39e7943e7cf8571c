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

    private lateinit var dayCells: ArrayList<ThemeRectRelativeLayout>
    private lateinit var dayTexts: ArrayList<ThemeTextView>
    private lateinit var currentDate: Date
    var monthBegin: Int = 0

    private fun clearColors() {
        val isCurrentYear = DateUtils.isSameYear(Date(), currentDate)
        val currentMonthIndex = DateUtils.getMonthOfPeriod(Date(), monthBegin)
        dayTexts.forEach { it.setColorMode(5) }
        dayCells.forEach { it.setColorMode(1) }
        // Cells are indexed by month of the period, 0 to 11. Today's month is only marked when the
        // shown year is the current one.
        if (isCurrentYear) dayCells[currentMonthIndex].setColorMode(8)
    }

    private fun refreshDays() {
        clearColors()
        findViewById<TextView>(IdRes.calendar_year).text = DateUtils.formatYear(currentDate)
        val currentMonth = DateUtils.getMonthOfPeriod(currentDate, monthBegin)
        for (i in 0..11) {
            // Listeners are rebound on every refresh so each captures its own index i.
            dayCells[i].setOnClickListener { onDayClick(i, it) }
            if (i == currentMonth) {
                dayTexts[i].setColorMode(0)
                dayCells[i].setColorMode(2)
            }
        }
    }

    private fun onDayClick(index: Int, v: View?) {
        // Date.month is zero-based. The date is edited in place, which only touches the copy made
        // in setTime.
        currentDate.date = 1
        currentDate.month = index
        currentDate = DateUtils.getDate(DateUtils.getYear(currentDate), DateUtils.getMonth(currentDate), monthBegin)
        clearColors()
        dayTexts[index].setColorMode(0)
        dayCells[index].setColorMode(2)
    }

    fun setListener(listener: CalendarView.CalendarListener) {
    }

    fun setTime(time: Date) {
        // Copied so that clicks, which mutate currentDate, never change the caller's Date.
        currentDate = Date(time.time)
        refreshDays()
    }
}
