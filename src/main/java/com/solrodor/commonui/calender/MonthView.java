/*
 * Renders one month page as a grid backed by a DayGridAdapter. setData copies a MonthData in and
 * hands its days to the adapter. A tap on a selectable cell marks that CalendarDay selected in
 * place, on the object shared with the pager's cache, and forwards it to every registered
 * OnDayClickListener. Taps on unselectable or untagged cells are ignored.
 */
package com.solrodor.commonui.calender;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solrodor.commonui.R;

import java.util.ArrayList;
import java.util.List;

public class MonthView extends LinearLayout {

	private Context context;
	
	private int year;
	
	private int month;
	
	private int prevMonth;
	
	private int nextMonth;
	
	private GridView gridView;
	
	private DayGridAdapter adapter;
	
	private List<CalendarDay> days;
	
	private List<OnDayClickListener> dayListeners = new ArrayList<>();
	
	private OnClickListener dayClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CalendarDay day = (CalendarDay) v.getTag();
			if (day != null) {
				// The check is repeated here; DayGridAdapter already drops the listener from
				// unselectable cells.
				if (day.selectable) {
					day.selected = true;
					dispatchDayClick(day);
				}
			}
		}
	};
	
	private void dispatchDayClick(CalendarDay day) {
		for (OnDayClickListener listener : dayListeners) {
			listener.onDayClick(day);
		}
	}
	
	/**
	 * Empties the grid while the view is off screen; the month's data stays in the pager's cache.
	 */
	public void clearDays() {
		days = null;
		adapter.setDays(days);
	}
	
	public void setColors(int selectedColor, int defaultColor) {
		adapter.setSelectedStyle(selectedColor, defaultColor);
	}
	
	/**
	 * Duplicates are ignored, so a listener is notified at most once per tap.
	 */
	public void addDayClickListener(OnDayClickListener listener) {
		if (!dayListeners.contains(listener)) {
			dayListeners.add(listener);
		}
	}
	
	public interface OnDayClickListener {
		
		void onDayClick(CalendarDay day);
	}
	
	
	public MonthView(Context context) {
		super(context);
		this.context = context;

		initView();
	}

	public void initView() {
		View view = View.inflate(context, R.layout.pager_calendar_view, this);
		gridView = (GridView) view.findViewById(R.id.calendar_grid);
		gridView.setSelector(android.R.color.transparent);
		adapter = new DayGridAdapter(context);
		gridView.setAdapter(adapter);
		adapter.setItemClickListener(dayClickListener);

	}
	
	public void refreshDays() {
		adapter.setDays(days);
	}
	
	/**
	 * Replaces the shown month entirely and rebinds the grid at once.
	 */
	public void setData(MonthData data) {
		this.year = data.year;
		this.month = data.month;
		this.prevMonth = data.prevMonth;
		this.nextMonth = data.nextMonth;
		this.days = data.days;
		refreshDays();
	}

}
