/*
 * Full-screen popup with three wheels: a day within the next 30 days from today, an hour, and a
 * minute in five-minute steps, along with now, OK and cancel controls. The constructor only
 * inflates the views and wires clicks; setupWheels builds the label lists, adapters and change
 * listeners, and until it runs the selections are empty strings. The listeners record the chosen
 * label and index, and updateItemStyles highlights the matching item view. On OK, onClick adds a
 * year to the date label, parses all three labels into a timestamp and passes both to the
 * listener; "now" sends empty labels with isNow true.
 */
package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage.adapter.TextWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener {
	/**
	 * Serves its label list to a wheel and draws each entry with the tempValue text view of
	 * item_picker. The hour and minute adapters below have the same body.
	 */
	private class DateWheelAdapter extends TextWheelAdapter {

		List<String> items;

		protected DateWheelAdapter(Context context, List<String> items, int current, int text_size,
				int text_size_selected) {
			super(context, R.layout.item_picker, 0, current, text_size, text_size_selected);
			this.items = items;
			setTextViewResId(R.id.tempValue);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index);
		}
	}

	private class HourWheelAdapter extends TextWheelAdapter {

		List<String> items;

		protected HourWheelAdapter(Context context, List<String> items, int current, int text_size,
				int text_size_selected) {
			super(context, R.layout.item_picker, 0, current, text_size, text_size_selected);
			this.items = items;
			setTextViewResId(R.id.tempValue);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index);
		}
	}

	private class MinuteWheelAdapter extends TextWheelAdapter {

		List<String> items;

		protected MinuteWheelAdapter(Context context, List<String> items, int current, int text_size,
				int text_size_selected) {
			super(context, R.layout.item_picker, 0, current, text_size, text_size_selected);
			this.items = items;
			setTextViewResId(R.id.tempValue);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index);
		}
	}

	/**
	 * For "now", the strings are empty, isNow is true and timestamp is 0. Otherwise the strings
	 * are the wheel labels as shown and timestamp is epoch milliseconds in the default time zone.
	 */
	public interface OnDateSelectedListener {
		void onDateSelected(final String date, final String hour, final String minute, boolean isNow, long timestamp);

	}

	private TextView nowTextView, okTextView;
	private ImageView cancelImageView;

	private Context context;

	private OnDateSelectedListener listener;

	private DateWheelAdapter dateAdapter;
	private HourWheelAdapter hourAdapter;
	private MinuteWheelAdapter minuteAdapter;

	private List<String> dateItems;
	private List<String> hourItems;
	private List<String> minuteItems;

	private WheelView dateWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/**
	 * Sizes in dip: selected items use the larger one, the others the smaller one. The adapters
	 * get both values, and updateItemStyles applies them again.
	 */
	private int selectedTextSize = 20;
	private int normalTextSize = 16;

	private String selectedDate = "";
	/**
	 * Stays -1 until the date wheel first changes. While it is -1, selectedDate is entry 0, which
	 * already carries a year, so onClick never needs this index.
	 */
	private int selectedDateIndex = -1;
	private String selectedHour = "";
	private int selectedHourIndex = -1;
	private String selectedMinute = "";
	private int selectedMinuteIndex = -1;

	public DatePickerPopup(Context cx, OnDateSelectedListener listener) {
		super(cx);
		this.context = cx;
		this.listener = listener;
		View view = View.inflate(context, R.layout.dialog_datepicker, null);
		dateWheel = view.findViewById(R.id.wvModelDate);
		hourWheel = view.findViewById(R.id.wvModelHour);
		minuteWheel = view.findViewById(R.id.wvModelMinutes);
		nowTextView = view.findViewById(R.id.tvRightnow);
		okTextView = view.findViewById(R.id.btnOk);
		cancelImageView = view.findViewById(R.id.btnCancel);

		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// The popup covers the whole screen, so this translucent dark color dims whatever lies
		// behind the picker.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		okTextView.setOnClickListener(this);
		cancelImageView.setOnClickListener(this);
		nowTextView.setOnClickListener(this);
	}

	private void initDates() {
		dateItems = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		Date date;
		String dateText;

		// Steps back one day so that the first add in the loop lands on today.
		c.add(Calendar.DAY_OF_MONTH, -1);
		for (int i = 0; i < 30; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			date = c.getTime();
			dateText = sdf.format(date);
			// the first entry and every new year carry the year
			if (dateText.equals("01月01日") || i == 0)
				dateText = sdfYear.format(date);

			dateItems.add(dateText);
		}
	}

	private void initHours() {
		hourItems = new ArrayList<String>();
		for (int hour = 0; hour < 24; hour++)
			hourItems.add("" + hour + "点");
	}

	private void initMinutes() {
		minuteItems = new ArrayList<String>();
		// Gives 0分, 5分, up to 55分, so minutes can only be picked in multiples of five.
		for (int minute = 0; minute < 12; minute++)
			minuteItems.add("" + minute * 5 + "分");
	}

	public void setupWheels() {
		initDates();
		initHours();
		initMinutes();

		// The listeners fire only on change, so these lines set the starting selection to match
		// setCurrentItem(0) below.
		selectedDate = dateItems.get(0);
		selectedHour = hourItems.get(0);
		selectedMinute = minuteItems.get(0);

		dateAdapter = new DateWheelAdapter(context, dateItems, 0, selectedTextSize, normalTextSize);
		dateWheel.setVisibleItems(4);
		dateWheel.setViewAdapter(dateAdapter);
		dateWheel.setCurrentItem(0);

		hourAdapter = new HourWheelAdapter(context, hourItems, 0, selectedTextSize, normalTextSize);
		hourWheel.setVisibleItems(4);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(0);

		minuteAdapter = new MinuteWheelAdapter(context, minuteItems, 0, selectedTextSize, normalTextSize);
		minuteWheel.setVisibleItems(4);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(0);

		// 天监听事件
		dateWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String date = (String) dateAdapter.getItemText(wheel.getCurrentItem());
				updateItemStyles(date, dateAdapter);
				selectedDate = date;
				selectedDateIndex = wheel.getCurrentItem();
			}
		});

		// 小时监听事件
		hourWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String hour = (String) hourAdapter.getItemText(wheel.getCurrentItem());
				updateItemStyles(hour, hourAdapter);
				selectedHour = hour;
				selectedHourIndex = wheel.getCurrentItem();
			}
		});

		// 分钟监听事件
		minuteWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String mins = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
				updateItemStyles(mins, minuteAdapter);
				selectedMinute = mins;
				selectedMinuteIndex = wheel.getCurrentItem();
			}
		});
	}

	/**
	 * Matches item views by their text, so each view whose label equals text is enlarged, bolded
	 * and darkened, and every other view is reset. The hour and minute labels are unique, so only
	 * one of them matches.
	 */
	public void updateItemStyles(String text, TextWheelAdapter textWheelAdapter) {
		ArrayList<View> arrayList = textWheelAdapter.getItemViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView tempTV = (TextView) arrayList.get(i);
			currentText = tempTV.getText().toString();

			if (text.equals(currentText)) {
				tempTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
				tempTV.getPaint().setFakeBoldText(true);
				tempTV.setTextColor(context.getResources().getColor(R.color.color_333333));
			}
			else {
				tempTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
				tempTV.getPaint().setFakeBoldText(false);
				tempTV.setTextColor(context.getResources().getColor(R.color.color_999999));
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		if (view == nowTextView) {
			if (listener != null) {
				listener.onDateSelected("", "", "", true, 0);
			}
		}
		else if (view == okTextView) {
			if (listener != null) {
				String year;
				String date = selectedDate;
				if (!date.contains("年")) {
					// take the year from the nearest earlier entry that shows one
					year = "";
					// Searches upward from the entry just above the selection. Example: if entry 4
					// is a 01月01日 entry with a year prefix and entry 5 "01月02日" is selected, the
					// year comes from entry 4.
					for (int i = selectedDateIndex - 1; i >= 0; i--) {
						if (dateItems.get(i).contains("年")) {
							year = dateItems.get(i).split("年")[0];
							break;
						}
					}
					// Example: "02月03日" becomes the found year, then 年, then 02月03日, which fits
					// the pattern below.
					date = year + "年" + selectedDate;
				}

				// The pattern matches the joined labels. For example, a date plus "9点" plus "15分"
				// parses to 9:15, because a one-digit hour before 点 still parses.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH点mm分");
				Long timestamp;
				try {
					// If parsing fails, the listener is not called, but the popup is still
					// dismissed below.
					timestamp = sdf.parse(date + selectedHour + selectedMinute).getTime();
					listener.onDateSelected(selectedDate, selectedHour, selectedMinute, false, timestamp);
				}
				catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		else if (view != cancelImageView) {
			// A click on any other view returns without closing the popup.
			return;
		}

		// Reached for now, OK and cancel, including when listener is null.
		dismiss();
	}

}
