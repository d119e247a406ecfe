/*
 * Carries one month's year, month, day bounds and day cells into CalendarRangeView.setData.
 */
package com.solrodor.commonui.calender.rangeselect;

import java.util.List;

public class CalendarData {
    public int year;
    public int month;
    public int startDay;
    public int endDay;

    public List<CalendarDay> days;
}
