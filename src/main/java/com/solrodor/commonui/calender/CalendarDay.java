package com.solrodor.commonui.calender;

import java.io.Serializable;

public class CalendarDay implements Serializable {

    //the year of date
    public int year;

    //the month of date
    public int month;

    //the day of date
    public int day;

    //selected or not
    public boolean selected;

    //today or not
    public boolean today;

    //selectable or not
    public boolean selectable;

    //the day type, normally is the DayType.CURRENT_MONTH
    public int dayType;

    /**
     * Year followed by a two-digit month and day. Example: month 3, day 7 gives the year plus
     * "0307". DayGridAdapter looks up counts by this key.
     */
    public String dateKey() {
        return year + paddedMonth() + paddedDay();
    }

    public String paddedMonth() {
        return month < 10 ? ("0" + month) : (month + "");
    }

    public String paddedDay() {
        return day < 10 ? ("0" + day) : (day + "");
    }
}
