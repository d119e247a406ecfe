/*
 * Base wheel adapter that stores data-set observers in a list created on first registration and
 * supplies no empty item; subclasses supply items and counts.
 */
package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelViewAdapter{

	// Observers
	private List<DataSetObserver> dataSetObservers;

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (dataSetObservers == null) {
			// Created lazily, so an adapter nobody observes allocates no list.
			dataSetObservers = new LinkedList<DataSetObserver>();
		}
		dataSetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Before the first registration there is nothing to remove.
		if (dataSetObservers != null) {
			dataSetObservers.remove(observer);
		}
	}
}
