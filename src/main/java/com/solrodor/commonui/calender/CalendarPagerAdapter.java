/*
 * Backs a month-paging calendar that pretends to have 1000 pages, where page 500 is the current
 * month and each step is one month. Month grids are built lazily into monthCache by page index and
 * shown through four pooled MonthViews, with page p drawn by view p % 4. One shared selectedDay
 * drives the selected flag of every cached cell. refreshPage re-derives the selectable, today and
 * selected flags of a cached month in place. A tap on a day arrives through onDayClick, which
 * repaints the visible page and its two neighbours and then tells the DateSelectListeners.
 */
package com.solrodor.commonui.calender;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.MonthDisplayHelper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarPagerAdapter extends PagerAdapter implements MonthView.OnDayClickListener {

    /**
     * Page the pager currently shows, pushed in by the host view on each page change; onDayClick
     * repaints around it. Its start of 500 matches the current month.
     */
    private int currentPage = 500;

    /**
     * Earliest selectable moment in epoch milliseconds; -1 means no lower bound.
     */
    private long minTime = -1L;

    /**
     * Latest selectable moment in epoch milliseconds; -1 means no upper bound.
     */
    private long maxTime = -1L;

    /**
     * Today's year, 1-based month and day are filled lazily on first use; a zero in any of them
     * means "not computed yet".
     */
    private int todayYear = 0;

    private int todayMonth = 0;

    private int todayDay = 0;

    /**
     * Single selection shared by all pages. It is null until setSelectedDate runs or a cell for
     * today claims it, and it is mutated in place afterwards.
     */
    private CalendarDay selectedDay;

    /**
     * Four views are enough because the pager keeps at most three pages attached, and p % 4 gives
     * neighbouring pages different views.
     */
    private List<MonthView> monthViews = new ArrayList<MonthView>(4);

    /**
     * Keyed by page index. Entries are only added, never removed, so a revisited month keeps its
     * CalendarDay objects and is refreshed instead of rebuilt.
     */
    private SparseArray<MonthData> monthCache = new SparseArray<>();

    private List<DateSelectListener> dateListeners = new ArrayList<>();

    Context context;

    SFCalendarView calendarView;


    public CalendarPagerAdapter(Context context, SFCalendarView calendarView) {
        this.context = context;
        this.calendarView = calendarView;
        // The views are created up front and each reports taps back to this adapter.
        for (int i = 0; i < 4; i++) {
            //先行创建4个 MonthView
            MonthView monthView = new MonthView(this.context);
            monthView.addDayClickListener(this);
            monthViews.add(monthView);
        }
    }
    public void addDateSelectListener(DateSelectListener listener) {
        dateListeners.add(listener);
    }

    //day selection listener
    public interface DateSelectListener {
        void onDateSelected(int year, int month, int day);

        void onSelectionCleared();
    }
    // dispatcher for the selection date
    private void notifyDateSelected(CalendarDay day) {
        for (DateSelectListener listener : dateListeners) {
            listener.onDateSelected(day.year, day.month, day.day);
        }
    }
    //jump through the month according to the number
    private void nextMonths(int step, MonthDisplayHelper helper) {
        for (int i = 0; i < step; i++) {
            helper.nextMonth();
        }
    }

    private void previousMonths(int step, MonthDisplayHelper helper) {
        for (int i = 0; i < step; i++) {
            helper.previousMonth();
        }
    }
    //page index of the given date, counted from the current month at page 500
    private int pageIndexOf(int expectYear, int expectMonth, int expectDay) {
        // MonthDisplayHelper months are 0-based, hence the +1 whenever a month is compared or
        // stored below.
        MonthDisplayHelper helper = new MonthDisplayHelper(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH));
        int page = 500;
        int year = helper.getYear();
        int month = helper.getMonth() + 1;
        // The month difference is found by stepping one month at a time. For example, in the same
        // year with the current month at 3 and expectMonth 1, two previousMonth steps give page
        // 498.
        if (expectYear > year) {
            while (expectYear != helper.getYear() || expectMonth != (helper.getMonth() + 1)) {
                page++;
                helper.nextMonth();
            }
        } else if (expectYear < year) {
            while (expectYear != helper.getYear() || expectMonth != (helper.getMonth() + 1)) {
                page--;
                helper.previousMonth();
            }
        } else {
            if (expectMonth > month) {
                while (expectMonth != (helper.getMonth() + 1)) {
                    page++;
                    helper.nextMonth();
                }
            } else if (expectMonth < month) {
                while (expectMonth != (helper.getMonth() + 1)) {
                    page--;
                    helper.previousMonth();
                }
            }
        }
        return page;
    }

    //whether the date range is selectable
    private boolean isDaySelectable(CalendarDay date) {
        if (date == null) {
            return true;
        }
        // Spill-over cells from the neighbouring months are never selectable.
        if (date.dayType != DayType.CURRENT_MONTH) {
            return false;
        } else {
            // Compared at local midnight of that day. A minTime later than midnight therefore
            // excludes that whole day.
            GregorianCalendar calendar = new GregorianCalendar(date.year, date.month - 1, date.day);
            long time = calendar.getTime().getTime();
            if (minTime != -1L && time < minTime) {
                return false;
            }
            if (maxTime != -1L && time > maxTime) {
                return false;
            }
            return true;
        }
    }

    //refresh date data
    private void refreshPage(int index) {
        // Expects the page to be in monthCache already.
        MonthData data = monthCache.get(index);
        if (todayYear == 0 || todayMonth == 0 || todayDay == 0) {
            //initial today
            Calendar calendar = Calendar.getInstance();
            todayYear = calendar.get(Calendar.YEAR);
            todayMonth = calendar.get(Calendar.MONTH) + 1;
            todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        List<CalendarDay> dates = data.days;
        for (CalendarDay item : dates) {
            //check the date whether is selectable
            item.selectable = isDaySelectable(item);
            //recalculte today
            if (item.year == todayYear && item.month == todayMonth && item.day == todayDay && item.dayType == DayType.CURRENT_MONTH) {
                item.today = true;
            } else {
                item.today = false;
            }
            //select the selected date
            if (selectedDay == null) {
                //select today
                if (item.today) {
                    // With no selection yet, the first cell found for today becomes the selection
                    // and seeds selectedDay. Every later page then matches against it.
                    item.selected = true;
                    selectedDay = new CalendarDay();
                    selectedDay.year = item.year;
                    selectedDay.month = item.month;
                    selectedDay.day = item.day;
                    selectedDay.dayType = item.dayType;
                } else {
                    item.selected = false;
                }
            } else {
                // The cell must be in the current month. This keeps the same day number in a
                // spill-over row from being highlighted too.
                if (item.year == selectedDay.year && item.month == selectedDay.month && item.day == selectedDay.day && item.dayType == DayType.CURRENT_MONTH) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }
        }
    }

    /**
     * Builds the full grid for one page by moving a helper from the current month by the page
     * offset, then reading its six rows of digits into CalendarDay cells with their flags set.
     */
    private MonthData buildMonthData(int index) {
        List<CalendarDay> days = new ArrayList<>();
        int year;
        int prevMonth;
        int nextMonth;
        int month;
        MonthDisplayHelper helper = new MonthDisplayHelper(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH));
        // At index 500 the else branch runs with a step of 0, so the helper stays on the current
        // month.
        if (index > 500) {
            nextMonths(index - 500, helper);
        } else {
            previousMonths(500 - index, helper);
        }
        //dates for pre and next days include the days of pre month and next month
        year = helper.getYear();
        //current month
        month = helper.getMonth() + 1;
        //pre month
        prevMonth = month - 1;
        //next month
        nextMonth = month + 1;
        // Wraps around the year. With month 1, prevMonth becomes 12; with month 12, nextMonth
        // becomes 1.
        if (prevMonth < 1) {
            prevMonth = 12;
        }
        if (nextMonth > 12) {
            nextMonth = 1;
        }
        // Six rows always cover a month, including the spill-over days before and after it.
        for (int i = 0; i < 6; i++) {


            int[] dates = helper.getDigitsForRow(i);
            if (dates == null || dates.length <= 0) {
                continue;
            }
            for (int j = 0; j < dates.length; j++) {
                CalendarDay d = new CalendarDay();
                // Spill-over cells keep the shown month's year and month and differ only by
                // dayType. This is why comparisons also check dayType.
                d.year = helper.getYear();
                d.month = helper.getMonth() + 1;
                d.day = dates[j];
                if (helper.isWithinCurrentMonth(i, j)) {
                    d.dayType = DayType.CURRENT_MONTH;
                } else {
                    // Non-current digits in row 0 are the leading days of the previous month; in
                    // any later row they are the trailing days of the next month.
                    d.dayType = ( i == 0 ? DayType.PREV_MONTH : DayType.NEXT_MONTH);
                }
                //whether is selectable
                d.selectable = isDaySelectable(d);
                //today
                if (todayYear == 0 || todayMonth == 0 || todayDay == 0) {
                    //initial today
                    Calendar calendar = Calendar.getInstance();
                    // The same lazy today initialisation as in refreshPage, so whichever method
                    // runs first fills it.
                    todayYear = calendar.get(Calendar.YEAR);
                    todayMonth = calendar.get(Calendar.MONTH) + 1;
                    todayDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                if (d.year == todayYear && d.month == todayMonth && d.day == todayDay && d.dayType == DayType.CURRENT_MONTH) {
                    d.today = true;
                } else {
                    d.today = false;
                }

                if (selectedDay == null) {
                    //select today
                    if (d.today) {
                        d.selected = true;
                        selectedDay = new CalendarDay();
                        selectedDay.year = d.year;
                        selectedDay.month = d.month;
                        selectedDay.day = d.day;
                        selectedDay.dayType = d.dayType;
                    } else {
                        d.selected = false;
                    }
                } else {
                    if (d.year == selectedDay.year && d.month == selectedDay.month && d.day == selectedDay.day && d.dayType == DayType.CURRENT_MONTH) {
                        d.selected = true;
                    } else {
                        d.selected = false;
                    }
                }
                days.add(d);
            }
        }
        MonthData md = new MonthData();
        md.year = year;
        md.month = month;
        md.prevMonth = prevMonth;
        md.nextMonth = nextMonth;
        md.days = days;
        return md;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthData monthData;
        // The pooled view for this position. For example, pages 499, 500 and 501 use views 3, 0
        // and 1.
        MonthView view = monthViews.get(position % 4);
        // A first visit builds the month; a revisit re-derives its flags, because selection or
        // today may have changed since it was cached.
        if (monthCache.get(position) == null) {
            //create
            monthData = buildMonthData(position);
            monthCache.put(position, monthData);
        } else {
            //read cache 
            refreshPage(position);
            monthData = monthCache.get(position);
        }
        view.setData(monthData);
        // ViewPager's default offscreen limit of 1 keeps at most three pages attached, but a jump
        // of more than one page adds the new pages before it drops the old ones: a view still
        // attached for an old page moves to the new one, and the tag tells destroyItem so.
        if (view.getParent() != null) {
            container.removeView(view);
        }
        view.setTag(position);
        container.addView(view);

        return view;
    }

    /**
     * Only records the index; nothing is redrawn here.
     */
    public void setCurrentPage(int page) {
        this.currentPage = page;

    }

    /**
     * Passed through as the selected-cell background drawable and a second resource for
     * DayGridAdapter.setSelectedStyle.
     */
    public void setColors(int selectedColor, int defaultColor) {
        for (MonthView monthView : monthViews) {
            monthView.setColors(selectedColor, defaultColor);
        }
    }

    //select a date
    public void setSelectedDate(int initYear, int initMonth, int initDay) {
        //根据当前年月，日算出处于第几页
        int page = pageIndexOf(initYear, initMonth, initDay);
        // selectedDay is updated before any page is built or refreshed, so the cells produced
        // below already carry the new selection.
        if (selectedDay == null) {
            selectedDay = new CalendarDay();
        }
        selectedDay.year = initYear;
        selectedDay.month = initMonth;
        selectedDay.day = initDay;
        selectedDay.dayType = DayType.CURRENT_MONTH;
        // Moves the host pager. The loop then makes sure the target page and both neighbours hold
        // data that reflects the selection.
        calendarView.setCurrentPage(page);
        // For page 500 this covers 499, 500 and 501.
        for (int i = page - 1; i < page + 2; i++) {
            if (monthCache.get(i) != null) {
                refreshPage(i);
                monthViews.get(i % 4).setData(monthCache.get(i));
            } else {
                MonthData monthData = buildMonthData(i);
                monthCache.put(i, monthData);
                monthViews.get(i % 4).setData(monthData);
            }
        }
    }

    /**
     * Takes effect only for cells built or refreshed after this call.
     */
    public void setTimeRange(long min, long max) {
        minTime = min;
        maxTime = max;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is cleared; the cached MonthData stays for revisits. A view that has moved
        // on to a newer page stays as it is.
        MonthView view = monthViews.get(position % 4);
        if (!Integer.valueOf(position).equals(view.getTag())) {
            return;
        }
        // Empties the grid before the view is detached.
        view.clearDays();
        container.removeView(view);
    }

    @Override
    public void onDayClick(CalendarDay day) {

        // selectedDay must already exist; setSelectedDate, called while the host view is set up,
        // guarantees that.
        selectedDay.year = day.year;
        selectedDay.month = day.month;
        selectedDay.day = day.day;
        selectedDay.dayType = day.dayType;
        //只需要更新当页，前一页，后一页即可
        int index = currentPage;
        // Refreshing the neighbours too clears a highlight left over from a selection on an
        // adjacent page. These three pages must already be in monthCache.
        refreshPage(index);
        monthViews.get(index % 4).setData(monthCache.get(index));
        index = currentPage - 1;
        refreshPage(index);
        monthViews.get(index % 4).setData(monthCache.get(index));
        index = currentPage + 1;
        refreshPage(index);
        monthViews.get(index % 4).setData(monthCache.get(index));

        //分发选择日期的事件
        notifyDateSelected(day);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the MonthView itself as the page key.
        return view == o;
    }

    @Override
    public int getCount() {
        // Fixed at 1000, so roughly 500 months are reachable either side of the current month.
        return 1000;
    }

    /**
     * Used for the title on page change. It builds and caches the month if the pager has not
     * instantiated it yet.
     */
    public MonthData getMonthData(int index) {
        if (monthCache.get(index) == null) {
            //重新生成
            MonthData monthData = buildMonthData(index);
            monthCache.put(index, monthData);
            return monthData;
        } else {
            return monthCache.get(index);
        }
    }
}
