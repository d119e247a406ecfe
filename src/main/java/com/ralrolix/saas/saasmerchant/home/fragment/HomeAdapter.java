/*
 * Serves a caller-built list of Views to a RecyclerView, one View per position. getItemViewType
 * returns the position itself, so onCreateViewHolder receives the index and wraps the View at that
 * index in an ItemViewHolder. Binding does nothing, because the views arrive already built.
 */
package com.ralrolix.saas.saasmerchant.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HomeAdapter extends RecyclerView.Adapter {
    private final ArrayList<View> viewList;

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.itemView = view;
        }
    }

    @Override
    public int getItemCount() {
        // The item count follows the list the caller passed in; this adapter never adds or removes
        // entries.
        return this.viewList.size();
    }

    /**
     * There is nothing to bind, because each holder already wraps its finished View.
     */
    public void bindItemViewHolder(ItemViewHolder itemViewHolder, int position) {
        Intrinsics.checkParameterIsNotNull(itemViewHolder, "holder");
    }

    public ItemViewHolder createItemView(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // viewType is the position, so position 2 gets type 2 and wraps viewList.get(2).
        Object item = this.viewList.get(viewType);
        Intrinsics.checkExpressionValueIsNotNull(item, "viewList[viewType]");
        View view = (View) item;
        return new ItemViewHolder(view);
    }

    public HomeAdapter(ArrayList<View> viewList) {
        Intrinsics.checkParameterIsNotNull(viewList, "viewList");
        this.viewList = viewList;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position stops RecyclerView from sharing holders between positions.
        // Each list View is therefore wrapped by its own holder.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemViewHolder((ItemViewHolder) viewHolder, position);
    }
}
