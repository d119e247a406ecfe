/*
 * Robolectric tests that place SFCalendarView in a bare Activity and check what it draws. The
 * checks cover the month title, the day drawn as selected (white text), taps reaching a
 * DateSelectListener, the arrows paging months, and per-day counts from DayGridAdapter's static
 * count map. shownDays finds the pager page whose left edge equals the scroll position and
 * collects its day cells. The main looper is idled after each change so posted layout and
 * scrolling work runs before the checks.
 */
package com.solrodor.commonui.calender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrodor.commonui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** The month calendar as a caller places it: its title, its arrows, a day picked on the shown month. */
@RunWith(RobolectricTestRunner.class)
public class SFCalendarViewTest {

    /**
     * The count map is static on DayGridAdapter, so clearing it after each test keeps counts from
     * reaching other tests.
     */
    @After
    public void noCounts() {
        DayGridAdapter.setDayCounts(null);
    }

    private static String title(Calendar month) {
        // Calendar.MONTH counts from 0, so +1 gives the month number the title shows; MONTH 0
        // gives "1月".
        return month.get(Calendar.YEAR) + "年 " + (month.get(Calendar.MONTH) + 1) + "月";
    }

    /** The day cells of the shown month (the pager's page at its scroll position). */
    private static List<View> shownDays(ViewGroup pager) {
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the page whose left edge equals the pager's scroll offset is in view;
            // neighbouring months' pages are skipped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                ViewGroup grid = pager.getChildAt(i).findViewById(R.id.calendar_grid);
                for (int j = 0; j < grid.getChildCount(); j++) {
                    cells.add(grid.getChildAt(j).findViewById(R.id.ll_item_calendar));
                }
            }
        }
        return cells;
    }

    /** Texts of the shown days drawn as selected (white on the selected background). */
    private static String selected(ViewGroup pager) {
        List<String> days = new ArrayList<>();
        for (View cell : shownDays(pager)) {
            TextView day = cell.findViewById(R.id.calendar_grid_item_tv);
            // A selected day is recognised only by its white text colour.
            if (day.getCurrentTextColor() == Color.WHITE) {
                days.add(day.getText().toString());
            }
        }
        return days.toString();
    }

    private static SFCalendarView shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFCalendarView calendar = new SFCalendarView(activity);
        activity.setContentView(calendar);
        // Runs the main looper's pending tasks so the pager and grids have laid out before any
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return calendar;
    }

    @Test
    public void showsThisMonthPicksADayAndItsArrowsPageMonths() {
        SFCalendarView calendar = shown();
        List<String> heard = new ArrayList<>();
        calendar.addDateSelectListener(new CalendarPagerAdapter.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                heard.add(year + "-" + month + "-" + day);
            }

            @Override
            public void onSelectionCleared() {
                heard.add("cleared");
            }
        });
        ViewGroup pager = calendar.findViewById(R.id.pager);
        TextView title = calendar.findViewById(R.id.calendar_title_mid);
        Calendar month = Calendar.getInstance();
        int today = month.get(Calendar.DAY_OF_MONTH);
        assertEquals(title(month), title.getText().toString());
        // On opening, today's date is the only selected day.
        assertEquals("[" + today + "]", selected(pager));

        // Picks 15, or 16 when today is the 15th, so the pick always differs from today and exists
        // in every month.
        String picked = today == 15 ? "16" : "15";
        for (View cell : shownDays(pager)) {
            if (picked.equals(((TextView) cell.findViewById(R.id.calendar_grid_item_tv)).getText().toString())) {
                cell.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + picked + "]", selected(pager));
        // The clear control is enabled before its click, which then makes the listener hear
        // "cleared".
        calendar.setClearEnable(true);
        calendar.findViewById(R.id.calendar_title_clear).performClick();
        // The listener gets a 1-based month, matching the title's numbering, followed by the
        // clear.
        assertEquals("[" + month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-" + picked + ", cleared]", heard.toString());

        // One page back changes the title to the previous month, and the right arrow returns to
        // the current one.
        calendar.findViewById(R.id.calendar_title_left_arrow_img).performClick();
        month.add(Calendar.MONTH, -1);
        assertEquals(title(month), title.getText().toString());
        calendar.findViewById(R.id.calendar_title_right_arrow_img).performClick();
        month.add(Calendar.MONTH, 1);
        assertEquals(title(month), title.getText().toString());
        // Back at the month it opened on: later months are out of reach, their arrow hidden.
        assertEquals(View.INVISIBLE, calendar.findViewById(R.id.calendar_title_right_arrow_img).getVisibility());
    }

    @Test
    public void selectingADateAYearAheadShowsThatMonth() {
        SFCalendarView calendar = shown();
        ViewPager pager = calendar.findViewById(R.id.pager);
        Calendar month = Calendar.getInstance();
        month.add(Calendar.YEAR, 1);
        ((CalendarPagerAdapter) pager.getAdapter()).setSelectedDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's scroll
        assertEquals(title(month), ((TextView) calendar.findViewById(R.id.calendar_title_mid)).getText().toString());
        // Day 10 of that month is the only day drawn as selected.
        assertEquals("[10]", selected(pager));
    }

    @Test
    public void daysShowTheirCountsFromTheCountMap() {
        Calendar today = Calendar.getInstance();
        HashMap<String, String> counts = new HashMap<>();
        // The count key is yyyyMMdd, zero-padded. Locale.ROOT keeps the digits ASCII whatever the
        // default locale is.
        counts.put(String.format(Locale.ROOT, "%d%02d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), "3");
        // The counts are set before the view is built, so the cells are bound with them.
        DayGridAdapter.setDayCounts(counts);
        SFCalendarView calendar = shown();
        List<String> shown = new ArrayList<>();
        for (View cell : shownDays(calendar.findViewById(R.id.pager))) {
            TextView count = cell.findViewById(R.id.calendar_grid_item_tv_count);
            // Only visible, non-empty count labels are collected, so days without an entry add
            // nothing.
            if (count.isShown() && count.getText().length() > 0) {
                shown.add(((TextView) cell.findViewById(R.id.calendar_grid_item_tv)).getText() + ": " + count.getText());
            }
        }
        // Only today carries a count, shown with the "单" suffix added to the map's value.
        assertEquals("[" + today.get(Calendar.DAY_OF_MONTH) + ": 3单]", shown.toString());
    }
}
