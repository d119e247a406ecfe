package com.ralrolix.saas.saasmerchant.products.productedit.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.model.SkuItemModel;

import java.util.ArrayList;

public final class SkuAdapter extends RecyclerView.Adapter {
    private Context context;
    private final ArrayList<SkuItemModel> skuItems;
    private final ArrayList<SkuViewHolder> holders;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSkuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSkuViewHolder is the only place holders are made.
        bindItem((SkuViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        return skuItems.size();
    }

    public void bindItem(SkuViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Full width and content height, with a 10dp top gap between
        // items. The params are set on every bind, so a recycled view gets the same spacing.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ViewUtilsKt.dp2px(10.0F), 0, 0);
        holder.getView().setLayoutParams(layoutParams);
        SkuItemView itemView = holder.getView();
        SkuItemModel skuItemModel = skuItems.get(position);
        Intrinsics.checkExpressionValueIsNotNull(skuItemModel, "mGroup[position]");
        itemView.setData(skuItemModel);
    }

    /**
     * Replaces the items. The recorded holders stay: RecyclerView rebinds them without creating new
     * ones, so hasErrors must keep seeing them.
     */
    public final void setSkuItems(ArrayList<SkuItemModel> group) {
        Intrinsics.checkParameterIsNotNull(group, "group");
        skuItems.clear();
        skuItems.addAll(group);
        notifyDataSetChanged();
    }

    // Every created holder is kept so hasErrors can check all item views.
    public SkuViewHolder createSkuViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        SkuViewHolder holder = new SkuViewHolder(new SkuItemView(context));
        holders.add(holder);
        return holder;
    }

    public SkuAdapter(Context context) {
        this.context = context;
        skuItems = new ArrayList<>();
        holders = new ArrayList<>();
    }

    /**
     * Returns true if any recorded item view reports an error, and false when no holders are
     * recorded.
     */
    public final boolean hasErrors() {
        for (SkuViewHolder holder : holders) {
            if (holder.getView().getIsError() == true) {
                return true;
            }
        }
        return false;
    }

    public final static class SkuViewHolder extends RecyclerView.ViewHolder {
        private SkuItemView view;

        public SkuViewHolder(SkuItemView view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.view = view;
        }
        public final SkuItemView getView() {
            return view;
        }
    }
}
