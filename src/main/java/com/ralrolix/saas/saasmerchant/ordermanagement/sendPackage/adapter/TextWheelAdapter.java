package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolix.merchant.R;

import java.util.ArrayList;

/**
 * Binds item text into TextViews and styles the item at currentItemIndex as selected.
 * currentItemIndex is fixed when the adapter is built.
 */
public abstract class TextWheelAdapter extends BaseWheelAdapter {

	// Text settings
	private int textColor = 0xFF101010;
	private int itemTextSize = 24;
	private int selectedTextSize = 14;
	private int normalTextSize = 12;
	private int currentItemIndex=0;

	/**
	 * Item resource meaning a plain TextView created in code rather than inflated.
	 */
	protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/**
	 * Item resource meaning no view at all. As a text resource, it means the item view itself is
	 * the TextView.
	 */
	protected static final int NO_RESOURCE = 0;

	// Current context
	protected Context context;
	// Layout inflater
	protected LayoutInflater inflater;

	// Items resources
	protected int itemResId;
	protected int emptyItemResId;
	protected int textViewResId;

	private ArrayList<View> itemViews = new ArrayList<View>();


	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param itemResource
	 *            the resource ID for a layout file containing a TextView to use
	 *            when instantiating items views
	 * @param itemTextResource
	 *            the resource ID for a text view in the item layout
	 */
	protected TextWheelAdapter(final Context context, int itemResource,
			int itemTextResource,int index,int selectsize,int normalsize) {
		this.context = context;

		itemResId = itemResource;
		textViewResId = itemTextResource;
		this.currentItemIndex=index;
		// Each adapter keeps its own sizes, so wheels built with different sizes keep them.
		this.selectedTextSize=selectsize;
		this.normalTextSize=normalsize;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside 0..getCount()-1 yields null.
		if (index >= 0 && index < getCount()) {
			if (convertView == null) {
				convertView = createItemView(itemResId, parent);
			}
			TextView textView = findTextView(convertView, textViewResId);
			// Recycled views are recorded once, so this list grows only with distinct TextViews.
			if(!itemViews.contains(textView)){
				itemViews.add(textView);
			}

			if (textView != null) {
				CharSequence text = getItemText(index);
				textView.setText(text + "");

				if (index == currentItemIndex) {
					textView.setTextSize(selectedTextSize);
					// This call sets the unit to dip and replaces the size from the line above,
					// which uses the default sp unit.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
					textView.getPaint().setFakeBoldText(true);// 设置粗体
				}else {
					textView.setTextSize(normalTextSize);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
					textView.getPaint().setFakeBoldText(false);
				}

				textView.setTextColor(context.getResources().getColor(R.color.color_333333));

				// For TextViews created in code, configureTextView replaces the size, color and
				// style set above with its fixed defaults.
				if (itemResId == TEXT_VIEW_ITEM_RESOURCE) {
					configureTextView(textView);
				}
			}
			return convertView;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// With emptyItemResId at NO_RESOURCE, no view is created and null is returned.
		if (convertView == null) {
			convertView = createItemView(emptyItemResId, parent);
		}
		if (emptyItemResId == TEXT_VIEW_ITEM_RESOURCE
				&& convertView instanceof TextView) {
			configureTextView((TextView) convertView);
		}
		return convertView;
	}

	/**
	 * Creates view for item
	 * 
	 * @param itemResource
	 *            the resource to get text view
	 * @return the item view
	 */
	private View createItemView(int itemResource, ViewGroup parent) {
		// 0 gives no view, -1 a new TextView, and any other value is inflated as a layout without
		// attaching it to the parent.
		switch (itemResource) {
		case NO_RESOURCE:
			return null;
		case TEXT_VIEW_ITEM_RESOURCE:
			return new TextView(context);
		default:
			return inflater.inflate(itemResource, parent, false);
		}
	}

	/**
	 * Finds a text view for item
	 * 
	 * @param view
	 *            the item view
	 * @param textResource
	 *            the text resource ID in item view
	 * @return the text view or null
	 */
	private TextView findTextView(View view, int textResource) {
		TextView text = null;
		try {
			// With NO_RESOURCE, only an item view that is itself a TextView is used. Any other
			// view gives null.
			if (textResource == NO_RESOURCE && view instanceof TextView) {
				text = (TextView) view;
			} else if (textResource != NO_RESOURCE) {
				text = (TextView) view.findViewById(textResource);
			}
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"AbstractWheelAdapter requires the resource ID to be a TextView",
					e);
		}
		return text;
	}

	/**
	 * Returns text for specified item
	 * 
	 * @param index
	 *            the item index
	 * @return the text of specified items
	 */
	protected abstract CharSequence getItemText(int index);

	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(itemTextSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}
	/**
	 * Returns the live list, so changes made by the caller affect this adapter.
	 */
	public ArrayList<View> getItemViews(){
		return this.itemViews;
	}

	/**
	 * Only views bound after this call use the new ID.
	 */
	public void setTextViewResId(int textViewResId){
		this.textViewResId = textViewResId;
	}

}
