/*
 * Keeps one day cell's position, selection flag and date, fixed when the listener is created. A
 * click forwards them with the clicked view to CalendarView.bridgeDayClick, so each cell needs its
 * own listener instance.
 */
package app.dialog;

import android.view.View;

import com.caldazo.walkr.view.CalendarView;

public final class CalendarClickListener implements View.OnClickListener {
  public final CalendarView calendarView;
  public final int position;
  public final boolean selected;
  public final int year;
  public final int month;
  public final int day;

  public CalendarClickListener(CalendarView calendarView, int position, boolean selected, int year,
                               int month, int day) {
    this.calendarView = calendarView;
    this.position = position;
    this.selected = selected;
    this.year = year;
    this.month = month;
    this.day = day;
  }

  @Override
  public final void onClick(View view) {
    CalendarView.bridgeDayClick(calendarView, position, selected, year, month, day, view);
  }
}
