package com.solrodor.commonui.calender;

/**
 * Int values stored in CalendarDay.dayType: -1 before, 0 inside, 1 after the shown month.
 */
public class DayType {
    //current month
    public static int CURRENT_MONTH = 0;
    //prev month
    public static int PREV_MONTH = -1;
    //next month
    public static int NEXT_MONTH = 1;
}
