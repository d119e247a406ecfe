/*
 * Backs the coupon list screen, turning a mixed list of coupon records and other items into rows.
 * CouponLayoutProvider maps each item to a view type and each type to a layout: a CouponModel
 * becomes type 1, shown as a coupon card, and anything else becomes type 2, shown as an end row.
 * convert then fills only type 1 rows, passing the model to the card along with the stop and
 * modify callbacks. Call setListeners before rows are bound, because convert reads the stored
 * callbacks again on each bind.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.home.marketing.coupon.view.CouponCardView;
import com.ralrolix.saas.saasmerchant.model.CouponModel;
import com.solrodor.commonui.widget.recyclerview.RecyclerViewHolder;
import com.solrodor.commonui.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.solrodor.commonui.widget.recyclerview.adapter.ViewDelegate;

public final class CouponListAdapter extends BaseRecyclerAdapter<Object> {
    /**
     * Receives the coupon from a card whose modify action fires; it is null until setListeners
     * runs.
     */
    private Function1<? super CouponModel, Unit> modifyListener;
    /**
     * Receives a String from a card's stop action; it is null until setListeners runs.
     */
    private Function1<? super String, Unit> stopListener;

    public CouponListAdapter(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Registers the only delegate, so every item's type and layout come from
        // CouponLayoutProvider.
        addItemDelegate(new CouponListAdapter.CouponLayoutProvider());
        this.setEmptyLayout(R.layout.coupon_list_emptyview);
    }

    public final void setListeners(Function1<? super CouponModel, Unit> modify, Function1<? super String, Unit> stop) {
        Intrinsics.checkParameterIsNotNull(modify, "modify");
        Intrinsics.checkParameterIsNotNull(stop, "stop");
        // Rows bound earlier keep the callbacks they were given; only rows bound afterwards pick
        // up the new pair.
        this.modifyListener = modify;
        this.stopListener = stop;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, Object data, int type, int index) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolderKt");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Type 2 rows, the end items, need no binding and are left as inflated.
        if (type == 1) {
            CouponModel model = (CouponModel)(data instanceof CouponModel ? data : null);
            CouponCardView view = (CouponCardView)viewHolder.getView(R.id.card);
            // The model is null only if a type 1 row holds something other than a CouponModel;
            // then setData is skipped, but the callbacks below are still attached.
            if (model != null) {
                CouponCardView it = view;
                it.setData(model);
            }

            view.setOnStopClick(this.stopListener);
            view.setOnModifyClick(this.modifyListener);
        }

    }

    public static final class CouponLayoutProvider implements ViewDelegate {
        CouponLayoutProvider() {
        }

        @Override
        public int getItemType(int type) {
            int layoutId;
            // Any type other than 1 falls back to the end-row layout, so an unknown type still
            // inflates a view.
            if (type == 1) {
                layoutId = R.layout.view_coupon_card;
            } else {
                layoutId = R.layout.item_end;
            }

            return layoutId;
        }

        @Override
        public int getItemTypeFor(Object data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            int itemType;
            // The type is chosen by class alone: a CouponModel gives 1 and, for example, a String
            // or end marker gives 2.
            if (data instanceof CouponModel) {
                itemType = 1;
            } else {
                itemType = 2;
            }

            return itemType;
        }

        @Override
        public View createView(int type, ViewGroup parent) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            return ViewDelegate.ViewDelegateDefaults.defaultCreateView(this, type, parent);
        }

    }
}
