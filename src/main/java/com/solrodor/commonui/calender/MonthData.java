package com.solrodor.commonui.calender;

import java.util.List;

/**
 * One calendar page with a 1–12 month. days also holds spill cells from neighbouring months under
 * the same year and month, told apart by dayType.
 */
public class MonthData {

    //the year of the month data
    public int year;

    //the month of the month data
    public int month;

    //the previous month of the month data
    public int prevMonth;

    //the next month of the month data
    public int nextMonth;

    //the item that the month data contains
    public List<CalendarDay> days;
}
