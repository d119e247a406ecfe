/*
 * RecyclerView adapter that turns a list of ShopModel into data-bound shop cards. Each holder owns
 * one ShopItemViewModel, which it rebinds to a new model and the adapter's shared tap callback.
 * setListener must run before any row is bound, because binding a row throws when no callback is
 * set.
 */
package com.ralrolix.saas.saasmerchant.home.shoplist;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.model.ShopModel;

import java.util.ArrayList;

public final class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopViewHolder> {
    /**
     * Owned by the adapter; setShops replaces its contents but never swaps the list object.
     */
    private ArrayList<ShopModel> shops = new ArrayList<>();
    private Function1<? super String, Unit> listener;

    @Override
	public int getItemCount() {
        return shops.size();
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
	public void onBindViewHolder(ShopViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public final void setListener(Function1<? super String, Unit> listener) {
        this.listener = listener;
    }

    /**
     * The shop at this position is copied into the holder's view model. A list of 3 shops gives
     * positions 0 to 2.
     */
    public void bindItem(ShopViewHolder holder, int position) {
        ShopModel shopModelElement = this.shops.get(position);
        holder.bind(shopModelElement);
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not alter rows until setShops runs again. notifyDataSetChanged then redraws every row.
     */
    public final void setShops(ArrayList<ShopModel> group) {
        this.shops.clear();
        this.shops.addAll(group);
        notifyDataSetChanged();
    }

    public ShopViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_shop_card, parent, false);
		return new ShopViewHolder(binding);
    }

    public final class ShopViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;
        /**
         * Created once per holder and reused each time a recycled row is rebound.
         */
        private final ShopItemViewModel viewModel = new ShopItemViewModel();

        public ShopViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.setVariable(1, this.viewModel);
            // Forces the binding to apply now instead of on the next frame.
            this.binding.executePendingBindings();
        }

        public final void bind(ShopModel shopModel) {
            ShopItemViewModel shopItemViewModel = this.viewModel;
            Function1<? super String, Unit> listener = ShopListAdapter.this.listener;
            if (listener == null) {
                throw new NullPointerException();
            }
            shopItemViewModel.bind(shopModel, listener);
            // Applies the new values at once, so a recycled row does not briefly show the previous
            // shop.
            this.binding.executePendingBindings();
        }
    }
}
