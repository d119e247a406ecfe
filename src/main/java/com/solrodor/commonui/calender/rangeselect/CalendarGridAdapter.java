/*
 * Binds a list of CalendarDay cells to square grid views for a month grid, and styles each cell by
 * whether it is selectable and where it sits in a selected range. setItems copies the days in.
 * getView inflates or reuses a cell, tags its layout with the day and attaches the shared click
 * listener, which CalendarRangeView reads back through that tag. A static map of per-date order
 * counts, shared by every adapter instance, adds a count label under each day number.
 */
package com.solrodor.commonui.calender.rangeselect;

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
import com.solrodor.commonui.calender.DayType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalendarGridAdapter extends BaseAdapter implements Serializable {

    /**
     * Keyed by CalendarDay.getDateKey(). A missing or empty value hides the count label, "0" shows
     * "0单", and any other value is shown as-is followed by "单". Being static, a new map replaces
     * the counts for all grids, and cells pick it up only when they are next bound.
     */
    private static HashMap<String, String> dayCounts;

    private List<CalendarDay> items;
    private Context context;

    /**
     * Drawable resource used as the background of SINGLE, HEAD, TAIL and IN days; set through
     * setSelectionStyle before the grid binds, otherwise 0 is passed to setBackgroundResource and
     * the cell gets no background.
     */
    private int selectedBackgroundRes;
    private int pendingBackgroundRes;

    /**
     * Set on each selectable day's layout; because getView tags that layout with its CalendarDay,
     * the listener can recover the clicked day from the view's tag.
     */
    private View.OnClickListener clickListener;


    public CalendarGridAdapter(Context context) {
        this.context = context;

        items = new ArrayList<>();
    }

    public static void setDayCounts(HashMap<String, String> counts) {
        dayCounts = counts;
    }

    public void setSelectionStyle(int selected, int pending) {
        selectedBackgroundRes = selected;
        pendingBackgroundRes = pending;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }


    /**
     * Copies the days into the adapter's own list, so later changes to the caller's list are not
     * seen until setItems runs again; null or empty input leaves the grid empty.
     * notifyDataSetChanged makes the grid rebind its visible cells.
     */
    public void setItems(List<CalendarDay> days) {
        items.clear();
        if (days != null && days.size() > 0) {
            items.addAll(days);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, which getView treats as nothing to bind.
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the ViewHolder stored in a recycled view's tag, so findViewById and the sizing
        // below run only when a cell is first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.calendar_grid_item, null);
            holder.dayLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_calendar);
            holder.dayText = (TextView) convertView.findViewById(R.id.calendar_grid_item_tv);
            holder.countText = (TextView) convertView.findViewById(R.id.calendar_grid_item_tv_count);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.dayLayout.getLayoutParams();
            // Cells are square at one seventh of the screen width; e.g. a 1080 px wide screen
            // gives 1080 / 7 = 154 px by integer division.
            params.height = DensityUtils.getScreenWidth(context) / 7;
            params.width = DensityUtils.getScreenWidth(context) / 7;
            holder.dayLayout.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CalendarDay day = (CalendarDay) getItem(position);
        if (null != day) {
            // The click listener in CalendarRangeView reads this tag back as the tapped
            // CalendarDay.
            holder.dayLayout.setTag(day);
            holder.dayText.setText(day.day + "");
            // Reset to visible on every bind because a recycled cell may have had its count hidden
            // for an earlier day.
            holder.countText.setVisibility(View.VISIBLE);

            // Days outside the current month lose their number, count and click listener, but the
            // selectable checks below still run afterwards and can set a background, listener and
            // count text again.
            if (day.dayType != DayType.CURRENT_MONTH) {
                holder.dayText.setText("");
                holder.countText.setText("");
                holder.dayLayout.setOnClickListener(null);
            }

            // SINGLE, HEAD, TAIL and IN are styled identically: selected background, white text,
            // clickable, count in white. Only NOT differs, and a selectable day with any other
            // range type keeps whatever styling the recycled view last had.
            if (day.selectable) {
                // 如果是单选的情况
                if (day.rangeType == CalendarDay.DayType.SINGLE) {

                    holder.dayLayout.setBackgroundResource(selectedBackgroundRes);
                    holder.dayLayout.setOnClickListener(clickListener);
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                    // No count map, or no entry for this date, hides the label; "0" gives "0单";
                    // e.g. a value "12" shows "12单".
                    if (dayCounts == null || TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                        holder.countText.setVisibility(View.GONE);
                    } else if ("0".equals(dayCounts.get(day.getDateKey())) || TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                        holder.countText.setText("0单");
                    } else {
                        holder.countText.setText(dayCounts.get(day.getDateKey()) + "单");
                    }
                    holder.countText.setTextColor(context.getResources().getColor(R.color.white));

                    // 如果这一天是 开始日期
                } else if (day.rangeType == CalendarDay.DayType.HEAD) {
                    holder.dayLayout.setBackgroundResource(selectedBackgroundRes);
                    holder.dayLayout.setOnClickListener(clickListener);
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                    if (dayCounts == null || TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                        holder.countText.setVisibility(View.GONE);
                    } else if ("0".equals(dayCounts.get(day.getDateKey())) || TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                        holder.countText.setText("0单");
                    } else {
                        holder.countText.setText(dayCounts.get(day.getDateKey()) + "单");
                    }
                    holder.countText.setTextColor(context.getResources().getColor(R.color.white));
                    // 如果这一天是 结束日期
                } else if (day.rangeType == CalendarDay.DayType.TAIL) {
                    holder.dayLayout.setBackgroundResource(selectedBackgroundRes);
                    holder.dayLayout.setOnClickListener(clickListener);
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                    if (dayCounts == null || TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                        holder.countText.setVisibility(View.GONE);
                    } else if ("0".equals(dayCounts.get(day.getDateKey())) || TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                        holder.countText.setText("0单");
                    } else {
                        holder.countText.setText(dayCounts.get(day.getDateKey()) + "单");
                    }
                    holder.countText.setTextColor(context.getResources().getColor(R.color.white));
                    // 如果 is in 那么表示正在选择日期
                } else if (day.rangeType == CalendarDay.DayType.IN) {
                    holder.dayLayout.setBackgroundResource(selectedBackgroundRes);
                    holder.dayLayout.setOnClickListener(clickListener);
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                    if (dayCounts == null || TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                        holder.countText.setVisibility(View.GONE);
                    } else if ("0".equals(dayCounts.get(day.getDateKey())) || TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                        holder.countText.setText("0单");
                    } else {
                        holder.countText.setText(dayCounts.get(day.getDateKey()) + "单");
                    }
                    holder.countText.setTextColor(context.getResources().getColor(R.color.white));
                    // 如果这一天没有被选择到
                } else if (day.rangeType == CalendarDay.DayType.NOT) {
                    // Unselected days end up with the normal selector drawable, which replaces the
                    // white background set just before, and dark gray day text.
                    holder.dayLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.dayLayout.setOnClickListener(clickListener);
                    holder.dayLayout.setBackgroundResource(R.drawable.calendar_grid_item_normal_selector);
                    holder.dayText.setTextColor(Color.parseColor("#333333"));
                    // Counts on unselected days are colored: gray for "0单", red for any other
                    // count, hidden when absent.
                    if (dayCounts != null && !TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                        if ("0".equals(dayCounts.get(day.getDateKey())) || TextUtils.isEmpty(dayCounts.get(day.getDateKey()))) {
                            holder.countText.setText("0单");
                            holder.countText.setTextColor(context.getResources().getColor(R.color.gray));
                        } else {
                            holder.countText.setText(dayCounts.get(day.getDateKey()) + "单");
                            holder.countText.setTextColor(context.getResources().getColor(R.color.red));
                        }
                    } else {
                        holder.countText.setVisibility(View.GONE);
                    }
                }
            } else {
                // Days that cannot be selected get a white background, light gray number and no
                // click listener; the count text is emptied but its view stays visible.
                holder.dayLayout.setBackgroundResource(R.color.white);
                holder.dayText.setTextColor(Color.parseColor("#d9d9d9"));
                holder.dayLayout.setOnClickListener(null);
                holder.countText.setText("");
            }
        }

        return convertView;
    }


    /**
     * Caches the three views of one cell and is stored as that cell's tag.
     */
    private class ViewHolder {
        LinearLayout dayLayout;
        TextView countText;
        TextView dayText;
    }
}
