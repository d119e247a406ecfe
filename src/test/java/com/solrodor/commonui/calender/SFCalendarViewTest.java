package com.solrodor.commonui.calender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrodor.commonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The month calendar as a caller places it: its title, its arrows, a day picked on the shown month. */
@RunWith(RobolectricTestRunner.class)
public class SFCalendarViewTest {

    private static String title(Calendar month) {
        return month.get(Calendar.YEAR) + "年 " + (month.get(Calendar.MONTH) + 1) + "月";
    }

    /** The day cells of the shown month (the pager's page at its scroll position). */
    private static List<View> shownDays(ViewGroup pager) {
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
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
            if (day.getCurrentTextColor() == Color.WHITE) {
                days.add(day.getText().toString());
            }
        }
        return days.toString();
    }

    @Test
    public void showsThisMonthPicksADayAndItsArrowsPageMonths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFCalendarView calendar = new SFCalendarView(activity);
        activity.setContentView(calendar);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = calendar.findViewById(R.id.pager);
        TextView title = calendar.findViewById(R.id.calendar_title_mid);
        Calendar month = Calendar.getInstance();
        int today = month.get(Calendar.DAY_OF_MONTH);
        assertEquals(title(month), title.getText().toString());
        assertEquals("[" + today + "]", selected(pager));

        String picked = today == 15 ? "16" : "15";
        for (View cell : shownDays(pager)) {
            if (picked.equals(((TextView) cell.findViewById(R.id.calendar_grid_item_tv)).getText().toString())) {
                cell.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + picked + "]", selected(pager));

        calendar.findViewById(R.id.calendar_title_left_arrow_img).performClick();
        month.add(Calendar.MONTH, -1);
        assertEquals(title(month), title.getText().toString());
        calendar.findViewById(R.id.calendar_title_right_arrow_img).performClick();
        calendar.findViewById(R.id.calendar_title_right_arrow_img).performClick();
        month.add(Calendar.MONTH, 2);
        assertEquals(title(month), title.getText().toString());
    }
}
