/*
 * Date helpers built on Calendar and SimpleDateFormat: formatting with the app locale or a
 * resource pattern, reading fields, counting days and shifting dates. Months are zero-based, as in
 * Calendar. getMonthOfPeriod, getDate and getPeriodStart treat a period start above 1 as that day
 * of a month. Under that rule, dates before that day count toward the previous month's period.
 * Each call creates its own Calendar in the default time zone, so calls share no state.
 */
package com.caldazo.walkr.util

import android.annotation.SuppressLint
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.moon.R.string as StringIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@SuppressLint("SimpleDateFormat")
object DateUtils {
    /**
     * Millisecond units. Each larger unit is built from the one before it.
     */
    private const val SECOND_MILLIS = 1000L
    @Suppress("unused")
    private const val MINUTE_MILLIS = 60 * SECOND_MILLIS
    private const val HOUR_MILLIS = 60 * MINUTE_MILLIS
    private const val DAY_MILLIS = 24 * HOUR_MILLIS

    /** 格式化时间 HH:mm */
    fun formatTime(date: Date): String {
        return format(date, "HH:mm")
    }

    fun formatYear(date: Date): String {
        return format(date, "yyyy")
    }

    /**
     * The pattern comes from the dateFormat string resource, so each locale's resources can supply
     * their own layout.
     */
    fun formatLabel(date: Date): String {
        return date.formatByResource(StringIds.dateFormat)
    }

    private fun Date.formatByResource(resId: Int): String {
        val fmt = ThemeManager.getInstance().getContext().getString(resId)
        return SimpleDateFormat(fmt, LocaleUtils.locale).format(this)
    }

    fun format(date: Date, format: String): String = SimpleDateFormat(format, LocaleUtils.locale).format(date)

    /**
     * Gives a 0-based weekday column. With a Sunday start, Sunday is 0 and Saturday is 6. With any
     * other start, Monday is 0, and Sunday (DAY_OF_WEEK 1) wraps to 1 + 5 = 6.
     */
    fun getWeekdayIndex(date: Date, weekStart: Int): Int = Calendar.getInstance().apply { setTime(date) }.let {
        when (weekStart) {
            Calendar.SUNDAY -> {
                return@let (it[Calendar.DAY_OF_WEEK] - 1)
            }
            else -> {
                return@let if ((it[Calendar.DAY_OF_WEEK] - 2) >= 0) (it[Calendar.DAY_OF_WEEK] - 2) else (it[Calendar.DAY_OF_WEEK] + 5)
            }
        }
    }


    fun getDayOfMonth(date: Date): Int = Calendar.getInstance().apply { time = date }[Calendar.DAY_OF_MONTH]

    /**
     * clear() resets every field, so the calendar sits at midnight on the first of the given month
     * and nothing from the current time carries over, e.g. (2024, 1) gives 29.
     */
    fun getDaysInMonth(year: Int, month: Int): Int = Calendar.getInstance().let {
        it.clear()
        it[Calendar.YEAR] = year
        it[Calendar.MONTH] = month
        return it.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun getDaysInMonth(date: Date): Int = Calendar.getInstance().let {
        it.time = date
        return it.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun getMonth(date: Date): Int = Calendar.getInstance().apply { time = date }[Calendar.MONTH]

    /**
     * With periodStart 25, 10 March falls before the 25th, so the period belongs to February and 1
     * is returned. A periodStart of 1 or less always uses the date's own month.
     */
    fun getMonthOfPeriod(date: Date, periodStart: Int): Int {
        return if (periodStart > 1 && periodStart > getDayOfMonth(date)) {
            getMonth(addMonths(date, -1))
        } else {
            getMonth(date)
        }
    }

    /**
     * Takes midnight on the first of the zero-based month and moves it forward periodStart - 1
     * days, e.g. (2024, 2, 25) gives 25 March 2024.
     */
    fun getDate(year: Int, month: Int, periodStart: Int): Date {
        val date = Calendar.getInstance().let {
            it.clear()
            it[Calendar.YEAR] = year
            it[Calendar.MONTH] = month
            it.time
        }
        return if (periodStart > 1) addDays(date, periodStart - 1) else date
    }

    /**
     * Works like getDate but starts from a date. 10 March with periodStart 25 steps back to 1
     * February and returns 25 February, while 28 March returns 25 March.
     */
    fun getPeriodStart(date: Date, periodStart: Int): Date {
        val result = Calendar.getInstance().let {
            it.clear()
            it[Calendar.YEAR] = getYear(date)
            it[Calendar.MONTH] = getMonth(date)
            it.time
        }
        return if (periodStart > 1) {
            val p = if (periodStart > getDayOfMonth(date)) addMonths(result, -1) else result
            addDays(p, periodStart -1)
        } else {
            result
        }
    }

    fun getYear(date: Date): Int = Calendar.getInstance().apply { time = date }[Calendar.YEAR]

    fun isSameMonth(date1: Date, date2: Date): Boolean {
        val c1 = Calendar.getInstance().apply { time = date1 }
        val c2 = Calendar.getInstance().apply { time = date2 }
        val y1 = c1[Calendar.YEAR]
        val y2 = c2[Calendar.YEAR]
        val m1 = c1[Calendar.MONTH]
        val m2 = c2[Calendar.MONTH]
        return y1 == y2 && m1 == m2
    }

    fun isSameYear(date1: Date, date2: Date): Boolean {
        val c1 = Calendar.getInstance().apply { time = date1 }
        val c2 = Calendar.getInstance().apply { time = date2 }
        return c1[Calendar.YEAR] == c2[Calendar.YEAR]
    }

    /**
     * Calendar.add carries into the next month or year, e.g. 31 December plus 1 day gives 1
     * January.
     */
    fun addDays(date: Date, count: Int): Date = Calendar.getInstance().let {
        it.time = date
        it.add(Calendar.DAY_OF_YEAR, count)
        return it.time
    }

    /**
     * When the target month is shorter, Calendar caps the day at that month's last day, e.g. 31
     * March minus 1 month gives the last day of February.
     */
    fun addMonths(date: Date, count: Int): Date = Calendar.getInstance().let {
        it.time = date
        it.add(Calendar.MONTH, count)
        return it.time
    }

    fun addYears(date: Date, count: Int): Date = Calendar.getInstance().let {
        it.time = date
        it.add(Calendar.YEAR, count)
        return it.time
    }
}
