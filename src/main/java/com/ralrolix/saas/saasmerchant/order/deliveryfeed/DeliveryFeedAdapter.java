/*
 * Turns a list of feed items into rows of two kinds: a header row with the delivery method and
 * tracking number, and trace rows with a time, a description, an end-point icon and a connector
 * line. The delegate registered in the constructor gives each item a view type and each view type
 * a layout, and the base adapter then calls convert with the item and its position to fill the
 * row. Trace styling depends on position, so the highlight works only when the header sits at
 * position 0, as the fragment builds the list.
 */
package com.ralrolix.saas.saasmerchant.order.deliveryfeed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;

import org.jetbrains.annotations.NotNull;

public final class DeliveryFeedAdapter extends com.solrodor.commonui.widget.recyclerview.adapter.BaseRecyclerAdapter<DeliveryFeedItem> {

    /**
     * View type for every item that is not a trace item; getItemType maps it to the header layout.
     */
    private final int headerViewType = 0;

    /**
     * View type for trace items; getItemType sends any value other than headerViewType to the
     * trace row layout.
     */
    private final int itemViewType = 1;

    private final Context context;

    public final int getHeaderViewType() {
        return this.headerViewType;
    }

    public final int getItemViewType() {
        return this.itemViewType;
    }

    /**
     * Fills one recycled row from data; an item of neither subclass leaves the row as it was, so
     * views keep whatever a previous bind set.
     */
    @Override
    public void convert(@NotNull com.solrodor.commonui.widget.recyclerview.RecyclerViewHolder holder, @NotNull DeliveryFeedItem data, int itemType, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "viewHolderKt");
        Intrinsics.checkParameterIsNotNull(data, "data");
        if(data instanceof DeliveryInfoHeaderItem) {
           TextView deliveryTypeTv = (TextView) holder.getView(R.id.deliveryTypeTv);
           TextView deliveryOrderCodeTv = (TextView) holder.getView(R.id.deliveryOrderCodeTv);
           deliveryTypeTv.setText(((DeliveryInfoHeaderItem) data).getDeliveryMethod());
           deliveryOrderCodeTv.setText(((DeliveryInfoHeaderItem) data).getExpressNo());
        } else if(data instanceof DeliveryFeedTraceItem) {
           ImageView deliverFeedEndPointIv = (ImageView) holder.getView(R.id.deliveryFeedEndPointIv);
           TextView deliveryInfoFeedTimeTv = (TextView) holder.getView(R.id.deliveryInfoFeedTimeTv);
           TextView deliveryInfoFeedDescTv = (TextView) holder.getView(R.id.deliveryInfoFeedDescTv);
           View deliveryLineV = holder.getView(R.id.deliveryLineV);
           // A color resource id, resolved only when applied; grey unless the row is highlighted
           // below.
           int textColorInt = R.color.color_91959e;
           // the first trace, right below the header, is the latest one and gets highlighted
           if(position == 1) {
              deliverFeedEndPointIv.setImageDrawable(ViewUtilsKt.getAppDrawable(R.drawable.icon_delivery_highlight));
              textColorInt = R.color.color_212b36;
           } else {
              deliverFeedEndPointIv.setImageDrawable(ViewUtilsKt.getAppDrawable(R.drawable.icon_delivery_grey));
           }
           // Both text views are set on every bind, because a recycled row may still carry the
           // highlighted color from an earlier position.
           deliveryInfoFeedTimeTv.setTextColor(ViewUtilsKt.getAppColor(textColorInt));
           deliveryInfoFeedDescTv.setTextColor(ViewUtilsKt.getAppColor(textColorInt));
           deliveryInfoFeedTimeTv.setText(((DeliveryFeedTraceItem) data).getModel().getAcceptTime());
           deliveryInfoFeedDescTv.setText(((DeliveryFeedTraceItem) data).getModel().getAcceptStation());
           // The connector line is hidden on the row where position equals getItemCount() - 1. INVISIBLE
           // rather than GONE keeps the space the line takes in the layout.
           deliveryLineV.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public DeliveryFeedAdapter(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // getItemTypeFor classifies an item, getItemType turns that view type into a layout id,
        // and createView inflates the layout through the delegate's default.
        super.addItemDelegate(new com.solrodor.commonui.widget.recyclerview.adapter.ViewDelegate() {
            @Override
            public int getItemType(int viewType) {
                // Example: type 0 gives the header layout; type 1, or any other value, gives the
                // trace row layout.
                return viewType == getHeaderViewType() ? R.layout.layout_view_delivery_feed_info_header : R.layout.layout_item_delivery_feed;
            }

            @Override
            public int getItemTypeFor(@NotNull Object data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // The header and any other non-trace item get type 0.
                return data instanceof DeliveryFeedTraceItem ? getItemViewType() : getHeaderViewType();
            }

            @Override
            public View createView(int layoutResource, @NotNull ViewGroup parent) {
                Intrinsics.checkParameterIsNotNull(parent, "parent");
                return com.solrodor.commonui.widget.recyclerview.adapter.ViewDelegate.ViewDelegateDefaults.defaultCreateView(this, layoutResource, parent);
            }
        });
    }
}
