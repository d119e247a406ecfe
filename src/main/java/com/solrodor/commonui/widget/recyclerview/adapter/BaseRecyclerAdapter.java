package com.solrodor.commonui.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrodor.commonui.widget.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows come from a {@link ViewDelegate}: getItemTypeFor(item) gives the view
 * type, getItemType(viewType) the layout to inflate, and when that is 0 createView(viewType,
 * parent) builds the row. Subclasses bind rows in {@link #convert}.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /** View type of the single row shown by an empty list that has an empty layout. */
    private static final int EMPTY_VIEW_TYPE = -1;

    protected final List<T> items = new ArrayList<T>();
    private ViewDelegate delegate;
    private int emptyLayout;

    public BaseRecyclerAdapter(Context context) {
    }

    public abstract void convert(RecyclerViewHolder holder, T data, int itemType, int position);

    public void addItemDelegate(ViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Layout shown as the only row while the list is empty. */
    public void setEmptyLayout(int layoutRes) {
        emptyLayout = layoutRes;
        notifyDataSetChanged();
    }

    /** Replaces the items; null empties the list. */
    public void setList(List<? extends T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds the items after the current ones; null adds nothing. */
    public void appendList(List<? extends T> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /** Adds one row, such as an end-of-list row, after the current ones. */
    public void addFooter(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /** Number of items, not counting the empty-layout row. */
    public int getDataCount() {
        return items.size();
    }

    private boolean showsEmptyLayout() {
        return items.isEmpty() && emptyLayout != 0;
    }

    @Override
    public int getItemCount() {
        return showsEmptyLayout() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyLayout()) {
            return EMPTY_VIEW_TYPE;
        }
        return delegate.getItemTypeFor(items.get(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == EMPTY_VIEW_TYPE) {
            return new RecyclerViewHolder(inflater.inflate(emptyLayout, parent, false));
        }
        int layoutRes = delegate.getItemType(viewType);
        View view;
        if (layoutRes != 0) {
            view = inflater.inflate(layoutRes, parent, false);
        } else {
            view = delegate.createView(viewType, parent);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (!showsEmptyLayout()) {
            convert(holder, items.get(position), holder.getItemViewType(), position);
        }
    }
}
