package com.solrodor.commonui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added header views as the first rows, then the rows of the wrapped adapter. Callers
 * notify this adapter when the wrapped one's data changes.
 */
public class HeadFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header i has view type HEADER_VIEW_TYPE + i, far from the wrapped adapter's types. */
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    private final List<View> headerViews = new ArrayList<View>();

    public HeadFooterAdapter(Context context, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_VIEW_TYPE + position;
        }
        return adapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_VIEW_TYPE && viewType < HEADER_VIEW_TYPE + headerViews.size()) {
            return new RecyclerView.ViewHolder(headerViews.get(viewType - HEADER_VIEW_TYPE)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headerViews.size()) {
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }
}
