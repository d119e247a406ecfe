package com.solrodor.commonui.calender.rangeselect;

/**
 * A day of the range grid: the date fields of calender.CalendarDay plus where the day stands in
 * the selected range.
 */
public class CalendarDay extends com.solrodor.commonui.calender.CalendarDay {

    public enum DayType {
        SINGLE,
        HEAD,
        TAIL,
        IN,
        NOT
    }

    //the place in the range, normally is DayType.NOT (not in the range)
    public DayType rangeType = DayType.NOT;

    public String getDateKey() {
        return dateKey();
    }
}
