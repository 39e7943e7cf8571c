/*
 * Shows twelve consecutive years, from rangeStart's year minus 6 through its year plus 5, and
 * keeps one of them selected. setTime sets both dates and calls refreshYears, which labels the
 * range, numbers the cells and marks currentDate's year. A click changes only currentDate's year,
 * so the range on screen stays fixed. clearColors resets every cell and gives mode 8 to the cell
 * whose year is the present one.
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

/**
 * 看年
 */
@SuppressLint("SetTextI18n")
class CalendarYearView protected constructor() : RelativeLayout(null) {

    private lateinit var currentDate: Date
    private lateinit var rangeStart: Date
    private lateinit var yearCells: ArrayList<ThemeRectRelativeLayout>
    private lateinit var yearTexts: ArrayList<ThemeTextView>

    private fun clearColors() {
        val startYear = DateUtils.getYear(DateUtils.addYears(rangeStart, -6))
        val thisYear = DateUtils.getYear(Date())
        yearTexts.forEach { it.setColorMode(5) }
        yearCells.forEachIndexed { index, it ->
            it.setColorMode(1)
            // Cell index plus the first year gives that cell's year. If rangeStart's year is Y,
            // cell 0 is Y - 6 and cell 11 is Y + 5.
            if (index + startYear == thisYear) {
                it.setColorMode(8)
            }
        }
    }

    private fun refreshYears() {
        clearColors()
        val startYear = DateUtils.addYears(rangeStart, -6)
        val endYear = DateUtils.addYears(rangeStart, 5)
        findViewById<TextView>(IdRes.calendar_year).text =
                DateUtils.formatYear(startYear) + " - " + DateUtils.formatYear(endYear)
        val currentYear = DateUtils.getYear(currentDate)
        val firstYear = DateUtils.getYear(startYear)
        for (i in 0..11) {
            yearTexts[i].text = (firstYear + i).toString()
            yearCells[i].setOnClickListener { onYearClick(firstYear, i, it) }
            if (firstYear + i == currentYear) {
                yearTexts[i].setColorMode(0)
                yearCells[i].setColorMode(2)
            }
        }
    }

    private fun onYearClick(startYear: Int, index: Int, v: View?) {
        // Date.year counts from 1900, so the chosen year is converted before it is stored.
        currentDate.year = startYear + index - 1900
        clearColors()
        yearTexts[index].setColorMode(0)
        yearCells[index].setColorMode(2)
    }

    fun setListener(listener: CalendarView.CalendarListener) {
    }

    fun setTime(time: Date) {
        currentDate = Date(time.time)
        // This is a separate copy, so year clicks that change currentDate do not move the range.
        rangeStart = Date(time.time)
        refreshYears()
    }
}
