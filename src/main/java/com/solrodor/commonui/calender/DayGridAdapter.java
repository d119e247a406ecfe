/*
 * Fills one month's grid. Each CalendarDay becomes a 45dp square cell showing the day number and,
 * when dayCounts holds an entry for that date, a count with the suffix 单. The state of each cell
 * picks its look and whether it reacts to taps. Unselectable cells are greyed and ignore taps. The
 * selected cell uses the configured background with white text. Other cells use the normal
 * selector. The CalendarDay is stored as the cell container's tag, so the shared click listener
 * can recover which day was tapped.
 */
package com.solrodor.commonui.calender;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.commonui.DensityUtils;
import com.solrodor.commonui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DayGridAdapter extends BaseAdapter implements Serializable {

	/**
	 * A private copy, so the caller's list can be changed without affecting this adapter.
	 */
	private List<CalendarDay> days = new ArrayList<>();

	private Context context;

	private View.OnClickListener itemClickListener;

	/**
	 * Drawable resource for the selected cell, set through setSelectedStyle.
	 */
	private int selectedBackgroundRes;

	private int selectedColorRes;

	/**
	 * Static, so one map of counts is shared by every calendar grid. Keys are
	 * CalendarDay.dateKey() strings, e.g. year plus "07" plus "03" for month 7 day 3.
	 */
	private static HashMap<String, String> dayCounts;


	public DayGridAdapter(Context context) {
		this.context = context;
	}

	public static void setDayCounts(HashMap<String, String> counts) {
		dayCounts = counts;
	}

	public void setSelectedStyle(int backgroundRes, int colorRes) {
		selectedBackgroundRes = backgroundRes;
		selectedColorRes = colorRes;
	}

	public void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}
	
	/**
	 * A null or empty list clears the grid.
	 */
	public void setDays(List<CalendarDay> days) {
		this.days.clear();
		if (days != null && days.size() > 0) {
			this.days.addAll(days);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return ((position < 0) || (position >= days.size())) ? null : days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		ViewHolder holder = null;
		// On first use the holder is built and the cell is forced to 45dp square; recycled views
		// reuse both.
		if (convertView == null) {
			itemView = View.inflate(context, R.layout.calendar_grid_item, null);
			holder = new ViewHolder();
			holder.container = (LinearLayout) itemView.findViewById(R.id.ll_item_calendar);
			holder.dayText = (TextView) itemView.findViewById(R.id.calendar_grid_item_tv);
			holder.countText = (TextView) itemView.findViewById(R.id.calendar_grid_item_tv_count);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
			params.height = DensityUtils.dp2px(context, 45.0F);
			params.width = DensityUtils.dp2px(context, 45.0F);
			holder.container.setLayoutParams(params);
			itemView.setTag(holder);


		} else {
			itemView = convertView;
			holder = (ViewHolder) itemView.getTag();
		}
		CalendarDay day = (CalendarDay) getItem(position);
		if (day != null) {
			// The MonthView click listener reads this tag to learn which day was tapped.
			holder.container.setTag(day);
			holder.dayText.setText(day.day + "");
			// Reset on every bind, because a recycled view may have hidden the count earlier.
			holder.countText.setVisibility(View.VISIBLE);

			// The pager adapter builds spill-over cells with selectable false, so they also take
			// the unselectable branch below.
			if (day.dayType != DayType.CURRENT_MONTH) {
				holder.dayText.setText("");
				holder.countText.setText("");
				holder.container.setOnClickListener(null);
			}

			if (!day.selectable) {
				holder.container.setBackgroundResource(R.color.white);
				holder.dayText.setTextColor(Color.parseColor("#d9d9d9"));;
				holder.container.setOnClickListener(null);
				holder.countText.setText("");
			} else if (day.selected)
			{
				holder.container.setBackgroundResource(selectedBackgroundRes);
				holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
				// With no entry for the date the count is hidden. An entry of "0" shows "0单", and
				// any other value shows that value followed by 单.
				if(dayCounts != null && !TextUtils.isEmpty(dayCounts.get(day.dateKey())))
				{
					if(!"0".equals(dayCounts.get(day.dateKey())) && !TextUtils.isEmpty(dayCounts.get(day.dateKey())))
					{
						holder.countText.setText(dayCounts.get(day.dateKey()) + "单");
					} else
					{
						holder.countText.setText("0单");
					}
				}else {
					holder.countText.setVisibility(View.GONE);
				}
				holder.container.setOnClickListener(itemClickListener);
				holder.countText.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.dayText.setTextColor(Color.parseColor("#333333"));
				holder.container.setOnClickListener(itemClickListener);
				// Unlike the selected cell, the count colour here encodes the value: red for a
				// non-zero count, gray for "0".
				if(dayCounts != null && !TextUtils.isEmpty(dayCounts.get(day.dateKey())))
				{
					if(!"0".equals(dayCounts.get(day.dateKey())) && !TextUtils.isEmpty(dayCounts.get(day.dateKey()))) {
						holder.countText.setText(dayCounts.get(day.dateKey()) + "单");
						holder.countText.setTextColor(context.getResources().getColor(R.color.red));
					} else
					{
						holder.countText.setText("0单");
						holder.countText.setTextColor(context.getResources().getColor(R.color.gray));
					}
				}else {
					holder.countText.setVisibility(View.GONE);
				}
				// This selector is the background the cell ends with in this branch.
				holder.container.setBackgroundResource(R.drawable.calendar_grid_item_normal_selector);

			}
		}
		return itemView;
	}
	
	private class ViewHolder {

		LinearLayout container;

		TextView dayText;
		TextView countText;
	}
}
