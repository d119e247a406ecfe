/*
 * Feeds the order detail RecyclerView. A single ViewTypeFactory delegate reads each item's integer
 * view type and creates a new custom view for it. convert then binds the row by the item's class.
 * The expanded flag starts true and is passed to the header as its arrow visibility; setExpanded
 * changes it and rebinds every row. The header's arrow clicks are forwarded to the
 * expandSkuChangeEvent given to the constructor.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.solrodor.commonui.widget.recyclerview.RecyclerViewHolder;
import com.solrodor.commonui.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.solrodor.commonui.widget.recyclerview.adapter.ViewDelegate;

/**
 * 订单详情适配器
 */
public final class OrderDetailAdapter
    extends BaseRecyclerAdapter<OrderDetailItem>
{
    private final Context context;

    /**
     * Attached to every header row on bind; it receives the arrow's selected state on each click.
     */
    private final Function1<Boolean, Unit> expandSkuChangeEvent;

    private final ViewTypeFactory viewTypeFactory;

    /**
     * Passed to OrderBasicInfoView.bind as showArrow: true shows the arrow, false makes it
     * INVISIBLE.
     */
    private boolean expanded;

    public OrderDetailAdapter(Context context, Function1<? super Boolean, Unit> expandSkuChangeEvent)
    {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(expandSkuChangeEvent, "expandSkuChangeEvent");
        this.context = context;
        this.expandSkuChangeEvent = (Function1<Boolean, Unit>) expandSkuChangeEvent;
        this.viewTypeFactory = new ViewTypeFactory();
        // Registering the factory lets the base adapter ask it for each item's type and for a new
        // view per type.
        addItemDelegate(this.viewTypeFactory);
        this.expanded = true;
    }

    /**
     * Chooses a branch by the item's runtime class. Each branch binds only when itemView is the
     * matching view class; on a mismatch the cast gives null and the row is left unbound, with no
     * error.
     */
    @Override
    public void convert(RecyclerViewHolder viewHolder, OrderDetailItem orderDetailItem, int itemType, int position)
    {
        OrderLeaveWordRemarkView orderLeaveWordRemarkView;
        OrderTimeView orderTimeView;
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolderKt");
        Intrinsics.checkParameterIsNotNull(orderDetailItem, "data");
        if ((orderDetailItem instanceof OrderBasicInfoViewType)) {
            View view = viewHolder.itemView;
            OrderBasicInfoView orderBasicInfoView = (OrderBasicInfoView) (!(view instanceof OrderBasicInfoView) ? null : view);
            if (orderBasicInfoView != null) {
                orderBasicInfoView.bind(orderDetailItem.getModel(), this.expanded);
            }
            if (orderBasicInfoView != null) {
                // Set on every bind because rows are recycled and the listener field lives in the
                // view.
                orderBasicInfoView.setOnExpandProductListClickListener(this.expandSkuChangeEvent);
            }
        }
        else if ((orderDetailItem instanceof OrderTotalPriceViewType)) {
            View view = viewHolder.itemView;
            OrderTotalPriceView orderTotalPriceView = (OrderTotalPriceView) (!(view instanceof OrderTotalPriceView) ? null : view);
            if (orderTotalPriceView != null) {
                orderTotalPriceView.bindModel(orderDetailItem.getModel());
            }
        }
        else if ((orderDetailItem instanceof OrderSkuItemViewType)) {
            View view = viewHolder.itemView;
            OrderProductSkuView orderProductSkuView = (OrderProductSkuView) (!(view instanceof OrderProductSkuView) ? null : view);
            OrderSkuItemViewType orderSkuItemViewType = (OrderSkuItemViewType) (!(orderDetailItem instanceof OrderSkuItemViewType) ? null : orderDetailItem);
            if (!(orderSkuItemViewType == null || orderProductSkuView == null)) {
                // The divider is shown for every SKU except the last one, where isLastSku is true.
                orderProductSkuView.bindSku(orderSkuItemViewType.getSkuModel(), !orderSkuItemViewType.isLastSku());
            }
        }
        else if ((orderDetailItem instanceof OrderLeaveWordRemarkViewType)) {
            View view = viewHolder.itemView;
            orderLeaveWordRemarkView = (OrderLeaveWordRemarkView) (!(view instanceof OrderLeaveWordRemarkView) ? null : view);
            if (orderLeaveWordRemarkView != null) {
                orderLeaveWordRemarkView.bindData(orderDetailItem.getModel());
            }
        }
        else if ((orderDetailItem instanceof OrderTimeViewType)) {
            View view = viewHolder.itemView;
            orderTimeView = (OrderTimeView) (!(view instanceof OrderTimeView) ? null : view);
            if (orderTimeView != null) {
                orderTimeView.bindData(orderDetailItem.getModel());
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the header picks up the new flag.
     */
    public final void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * item类型工厂类
     */
    public static final class ViewTypeFactory
        implements ViewDelegate
    {
        ViewTypeFactory()
        {
        }

        @Override
        public int getItemType(int position)
        {
            // Uses the delegate interface's default position-to-type mapping.
            return ViewDelegate.ViewDelegateDefaults.defaultItemType(this, position);
        }

        @Override
        public int getItemTypeFor(Object data)
        {
            Intrinsics.checkParameterIsNotNull(data, "data");
            // Any data that is not an OrderDetailItem throws ClassCastException here.
            return ((OrderDetailItem)data).getViewType();
        }

        @Override
        public View createView(int type, ViewGroup parent)
        {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // Types 1 to 5 each create one view class; any other type returns null.
            switch (type) {
                case 1:
                    Context context = parent.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
                    // Mask 6 sets bits 2 and 4, so the view is built with a null AttributeSet and
                    // defStyleAttr 0.
                    return new OrderBasicInfoView(context, null, 0, 6, null);
                case 2:
                    Context context2 = parent.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context2, "parent.context");
                    return new OrderProductSkuView(context2, null, 0, 6, null);
                case 3:
                    Context context3 = parent.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context3, "parent.context");
                    return new OrderTotalPriceView(context3, null, 0, 6, null);
                case 4:
                    Context context4 = parent.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context4, "parent.context");
                    return new OrderLeaveWordRemarkView(context4, null, 0, 6, null);
                case 5:
                    Context context5 = parent.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context5, "parent.context");
                    return new OrderTimeView(context5, null, 0, 6, null);
                default:
                    return null;
            }
        }
    }
}
