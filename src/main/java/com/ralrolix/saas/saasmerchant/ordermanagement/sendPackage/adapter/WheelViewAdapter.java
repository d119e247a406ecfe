package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel viewAdapter interface
 */
public interface WheelViewAdapter {

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Returns the view for the item at index, reusing convertView when it is given.
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * View shown in a slot that has no item. It may be null.
	 */
	View getEmptyItem(View view, ViewGroup viewGroup);

	/**
	 * Valid item indexes run from 0 to getCount()-1.
	 */
	int getCount();
}
