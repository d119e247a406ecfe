/*
 * Wraps a GridView in a LinearLayout to show one month of CalendarDay cells and report taps on
 * selectable days to registered listeners. init inflates the layout and wires a
 * CalendarGridAdapter, and setData, refresh and clearData push the day list into that adapter.
 */
package com.solrodor.commonui.calender.rangeselect;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solrodor.commonui.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarRangeView extends LinearLayout {

    public interface OnDaySelectListener {
        void onDaySelected(CalendarDay day);
    }


    private Context context;

    private GridView gridView;
    private CalendarGridAdapter adapter;
    private List<OnDaySelectListener> selectListeners = new ArrayList<>();

    private List<CalendarDay> days;
    private int year;
    private int month;
    private int startDay;
    private int endDay;


    public CalendarRangeView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    /**
     * Reads the CalendarDay that the adapter stored as the tapped cell's tag and dispatches only
     * selectable days; views without a day tag are ignored.
     */
    private View.OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            CalendarDay itemValue = (CalendarDay) v.getTag();
            if (itemValue != null && itemValue.selectable) {
                dispatchSelect(itemValue);
            }
        }
    };

    /**
     * Calls listeners in the order they were added, on the thread that delivered the click.
     */
    private void dispatchSelect(CalendarDay sel) {
        for (OnDaySelectListener l : selectListeners) {
            l.onDaySelected(sel);
        }
    }

    // 清楚上次加载的data数据
    public void clearData() {
        // Passing null makes the adapter empty its list and redraw an empty grid.
        days = null;
        adapter.setItems(days);
    }

    public void setSelectionStyle(int selected, int pending) {
        adapter.setSelectionStyle(selected, pending);
    }

    public void addSelectListener(OnDaySelectListener listener) {
        // contains compares with equals, so the same listener added twice is notified only once.
        if (!selectListeners.contains(listener)) {
            selectListeners.add(listener);
        }
    }


    /**
     * Runs from the constructor; the adapter must exist before setSelectionStyle, setData, refresh
     * or clearData, which all call it directly.
     */
    public void init() {
        View calendarView = View.inflate(context, R.layout.pager_calendar_view, this);

        gridView = (GridView) calendarView.findViewById(R.id.calendar_grid);
        // A transparent selector turns off the grid's own press highlight, leaving press feedback
        // to each cell's background.
        gridView.setSelector(android.R.color.transparent);

        // gridView显示的 每个item内容
        adapter = new CalendarGridAdapter(context);
        gridView.setAdapter(adapter);

        // 每个item的点击事件
        adapter.setItemClickListener(itemClickListener);
    }

    // 刷新
    public void refresh() {
        adapter.setItems(days);
    }

    /**
     * data must not be null; only data.days reaches the adapter, and the other values are only
     * kept in fields.
     */
    public void setData(CalendarData data) {
        year = data.year;
        month = data.month;
        startDay = data.startDay;
        endDay = data.endDay;

        days = data.days;
        refresh();
    }
}
