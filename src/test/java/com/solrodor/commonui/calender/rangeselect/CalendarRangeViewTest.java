/*
 * A Robolectric test that fills CalendarRangeView with one month of CalendarDay entries, set as
 * selectable and with range types, plus a static count map on CalendarGridAdapter. It then reads
 * the grid's cells and taps three of them. Cell positions map to day minus one, because the grid
 * shows the month's days with no leading blanks. The test checks which counts show and that only
 * taps on selectable days reach the listener.
 */
package com.solrodor.commonui.calender.rangeselect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrodor.commonui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The range grid as a caller fills it: one month's days, taps reaching its select listener. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRangeViewTest {

    @After
    public void noCounts() {
        // The count map is static, so it is reset after the test and does not reach other tests.
        CalendarGridAdapter.setDayCounts(null);
    }

    @Test
    public void showsTheMonthsDaysWithTheirCountsAndPassesOnTapsOnSelectableDaysOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarRangeView range = new CalendarRangeView(activity);
        // Sets the drawables used for selected and default cells before any data is bound.
        range.setSelectionStyle(R.drawable.calendar_grid_item_selected, R.drawable.calendar_grid_item_default);
        List<String> picked = new ArrayList<>();
        // Records each day the listener receives by its date key, for example 20240505.
        range.addSelectListener(day -> picked.add(day.getDateKey()));
        activity.setContentView(range);

        // May 2024 up to the 20th can be picked; the 3rd to the 6th are a range.
        CalendarData data = new CalendarData();
        data.year = 2024;
        data.month = 5;
        data.days = new ArrayList<>();
        for (int d = 1; d <= 31; d++) {
            CalendarDay day = new CalendarDay();
            day.year = 2024;
            day.month = 5;
            day.day = d;
            day.selectable = d <= 20;
            // Day 3 heads the range, 6 ends it, 4 and 5 lie inside, and every other day is NOT.
            day.rangeType = d == 3 ? CalendarDay.DayType.HEAD : d == 6 ? CalendarDay.DayType.TAIL
                    : d > 3 && d < 6 ? CalendarDay.DayType.IN : CalendarDay.DayType.NOT;
            data.days.add(day);
        }
        HashMap<String, String> counts = new HashMap<>();
        counts.put("20240504", "3");
        counts.put("20240510", "0");
        // The counts are set before setData, so the grid binds them on its first pass.
        CalendarGridAdapter.setDayCounts(counts);
        range.setData(data);
        // Runs pending main-looper work so the grid has its child cells.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup grid = range.findViewById(R.id.calendar_grid);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.append(((TextView) grid.getChildAt(i).findViewById(R.id.calendar_grid_item_tv)).getText()).append(' ');
        }
        // There is one cell per day, in order, with no padding cells, so position p holds day p+1.
        assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 29 30 31 ", shown.toString());
        // Position 3 is day 4, key 20240504, showing "3单". Position 9 is day 10, whose "0" count
        // still shows as "0单". Position 11, day 12, has no entry, so its label is hidden.
        assertEquals("3单", count(grid, 3));
        assertEquals("0单", count(grid, 9));
        assertEquals(null, count(grid, 11));

        // Taps positions 4, 9 and 24, that is days 5, 10 and 25. Day 25 is past the 20th and not
        // selectable, so only two keys are heard.
        grid.getChildAt(4).findViewById(R.id.ll_item_calendar).performClick();
        grid.getChildAt(9).findViewById(R.id.ll_item_calendar).performClick();
        grid.getChildAt(24).findViewById(R.id.ll_item_calendar).performClick();
        assertEquals("[20240505, 20240510]", picked.toString());
    }

    /** The count label of the cell at that position, or null where it is hidden. */
    private static String count(ViewGroup grid, int position) {
        TextView count = grid.getChildAt(position).findViewById(R.id.calendar_grid_item_tv_count);
        return count.isShown() ? count.getText().toString() : null;
    }
}
