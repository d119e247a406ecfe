/*
 * Shows one order's header in the detail list: order number, dispatch type, status, receiver
 * details and an arrow that toggles the product list. Construction inflates the layout and wires
 * the arrow click. bind fills the texts and swaps row visibility by dispatch method.
 * setOnExpandProductListClickListener stores the callback that each click passes the arrow's new
 * selected state to. Every child view is looked up through findCachedViewById, which keeps the
 * views found so far in a map. The arrow's selected flag is the only expand state held here; a
 * click before any listener is set still flips the arrow and notifies no one.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.model.OrderModel;
import com.ralrolix.saas.saasmerchant.model.TakeAddressModel;
import com.ralrolix.saas.saasmerchant.order.OrderStatusUtils;

import java.util.HashMap;

/**
 * 定单基本信息：订单号、用户信息
 */
public final class OrderBasicInfoView
    extends ConstraintLayout
{
    /**
     * Maps an Integer view id to its View; stays null until the first findCachedViewById call
     * creates it.
     */
    private HashMap viewCache;

    /**
     * Null until setOnExpandProductListClickListener runs; the click handler skips the call while
     * it is null.
     */
    private Function1<? super Boolean, Unit> expandListener;

    public OrderBasicInfoView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        // The layout must be inflated after super so that findViewById can see the children.
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initViews();
    }

    public OrderBasicInfoView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker constructorMarker)
    {
        // Mask bit 2 replaces attributeSet with null and bit 4 replaces defStyleAttr with 0; the
        // adapter passes 6, so (context, x, 5, 6, null) becomes (context, null, 0).
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Inflates the layout into this view, makes it full width and wrap-content height, and puts
     * the arrow in its collapsed look.
     */
    private final void initViews()
    {
        inflate(getContext(), R.layout.layout_view_order_detail_basic_info, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView imageView = (ImageView) findCachedViewById(R.id.orderSkuExpandArrowIv);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "orderSkuExpandArrowIv");
        // Starting unselected with the down icon means the first click selects the arrow, shows
        // the up icon and reports true.
        imageView.setSelected(false);
        ((ImageView) findCachedViewById(R.id.orderSkuExpandArrowIv)).setImageDrawable(ViewUtilsKt.getAppDrawable(R.drawable.icon_arrow_down));
        ((ImageView) findCachedViewById(R.id.orderSkuExpandArrowIv)).setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // The flip must come first: the icon and the listener both read the new selected
                // state, so unselected becomes selected, the icon becomes icon_arrow_up and the
                // listener gets true.
                ImageView imageView = (ImageView) OrderBasicInfoView.this.findCachedViewById(R.id.orderSkuExpandArrowIv);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "orderSkuExpandArrowIv");
                ImageView imageView2 = (ImageView) OrderBasicInfoView.this.findCachedViewById(R.id.orderSkuExpandArrowIv);
                Intrinsics.checkExpressionValueIsNotNull(imageView2, "orderSkuExpandArrowIv");
                imageView.setSelected(!imageView2.isSelected());
                imageView = (ImageView) OrderBasicInfoView.this.findCachedViewById(R.id.orderSkuExpandArrowIv);
                ImageView imageView3 = (ImageView) OrderBasicInfoView.this.findCachedViewById(R.id.orderSkuExpandArrowIv);
                Intrinsics.checkExpressionValueIsNotNull(imageView3, "orderSkuExpandArrowIv");
                imageView.setImageDrawable(ViewUtilsKt.getAppDrawable(imageView3.isSelected() ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down));
                Function1 listener = OrderBasicInfoView.accessExpandListener(OrderBasicInfoView.this);
                if (listener != null) {
                    ImageView imageView4 = (ImageView) OrderBasicInfoView.this.findCachedViewById(R.id.orderSkuExpandArrowIv);
                    Intrinsics.checkExpressionValueIsNotNull(imageView4, "orderSkuExpandArrowIv");
                    // The listener's Unit result is discarded.
                    Unit unit = (Unit) listener.invoke(Boolean.valueOf(imageView4.isSelected()));
                }
            }
        });
    }

    /**
     * Static accessor that the click handler uses to read expandListener; it returns null when no
     * listener is set.
     */
    public static final Function1 accessExpandListener(OrderBasicInfoView view)
    {
        return view.expandListener;
    }

    /**
     * Returns the cached view for an id, or calls findViewById and stores the result. A null
     * result is stored as well, but a stored null reads as a miss, so the next call looks it up
     * again.
     */
    public View findCachedViewById(int id)
    {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * showArrow false hides the arrow with INVISIBLE, which keeps its space. bind never touches the
     * arrow's selected state, so that state survives rebinds.
     */
    public final void bind(OrderModel orderModel, boolean showArrow)
    {
        // The arrow is shown unless showArrow is false, in which case it becomes INVISIBLE.
        int visibility = View.VISIBLE;
        Intrinsics.checkParameterIsNotNull(orderModel, "model");
        ImageView imageView = (ImageView) findCachedViewById(R.id.orderSkuExpandArrowIv);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "orderSkuExpandArrowIv");
        if (!showArrow) {
            visibility = View.INVISIBLE;
        }
        imageView.setVisibility(visibility);
        TextView textView = (TextView) findCachedViewById(R.id.orderIdTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "orderIdTv");
        // The label prefix is joined with the order id by string concatenation, so a null id shows
        // as "null".
        textView.setText("订单号" + orderModel.getOrderId());
        textView = (TextView) findCachedViewById(R.id.deliveryTypeTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "deliveryTypeTv");
        // The same dispatch method value also chooses which rows the branch below shows.
        OrderStatusUtils.setOrderType(textView, orderModel.getDispatchMethod());
        textView = (TextView) findCachedViewById(R.id.orderStatusTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "orderStatusTv");
        OrderStatusUtils.setStatusText(textView, orderModel.getStatus());
        textView = (TextView) findCachedViewById(R.id.receiverUserNameValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserNameValueTv");
        textView.setText(orderModel.getReceiverName());
        textView = (TextView) findCachedViewById(R.id.receiverUserAddressValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserAddressValueTv");
        textView.setText(orderModel.getReceiverAddress());
        textView = (TextView) findCachedViewById(R.id.receiverUserPhoneValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserPhoneValueTv");
        textView.setText(orderModel.getReceiverPhone());
        textView = (TextView) findCachedViewById(R.id.receiverUserOrderTimeValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTimeValueTv");
        textView.setText(orderModel.getDeliveryTime());
        textView = (TextView) findCachedViewById(R.id.receiverUserOrderTakeAddressValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTakeAddressValueTv");
        TakeAddressModel takeAddress = orderModel.getTakeAddress();
        String name;
        // The take-address text falls back to an empty string when the order has no take address
        // or its name is null, so a recycled row never keeps the previous order's text.
        if (takeAddress == null || (name = takeAddress.getName()) == null) {
            name = "";
        }
        textView.setText(name);
        // Dispatch method "2" shows the time and take-address rows and hides the receiver address.
        // Any other value, null included, does the reverse. Each branch sets all six
        // views, so a recycled view never keeps the previous order's visibility.
        if (Intrinsics.areEqual(orderModel.getDispatchMethod(), "2")) {
            textView = (TextView) findCachedViewById(R.id.receiverUserAddressValueTv);
            Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserAddressValueTv");
            textView.setVisibility(View.GONE);
            textView = (TextView) findCachedViewById(R.id.receiverUserAddressTitleTv);
            Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserAddressTitleTv");
            textView.setVisibility(View.GONE);
            textView = (TextView) findCachedViewById(R.id.receiverUserOrderTimeTitleTv);
            Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTimeTitleTv");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) findCachedViewById(R.id.receiverUserOrderTimeValueTv);
            Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTimeValueTv");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) findCachedViewById(R.id.receiverUserOrderTakeAddressTitleTv);
            Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTakeAddressTitleTv");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) findCachedViewById(R.id.receiverUserOrderTakeAddressValueTv);
            Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTakeAddressValueTv");
            textView.setVisibility(View.VISIBLE);
            // The early return keeps the non-"2" visibility settings below from undoing this
            // branch.
            return;
        }
        textView = (TextView) findCachedViewById(R.id.receiverUserAddressValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserAddressValueTv");
        textView.setVisibility(View.VISIBLE);
        textView = (TextView) findCachedViewById(R.id.receiverUserAddressTitleTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserAddressTitleTv");
        textView.setVisibility(View.VISIBLE);
        textView = (TextView) findCachedViewById(R.id.receiverUserOrderTimeTitleTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTimeTitleTv");
        textView.setVisibility(View.GONE);
        textView = (TextView) findCachedViewById(R.id.receiverUserOrderTimeValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTimeValueTv");
        textView.setVisibility(View.GONE);
        textView = (TextView) findCachedViewById(R.id.receiverUserOrderTakeAddressTitleTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTakeAddressTitleTv");
        textView.setVisibility(View.GONE);
        textView = (TextView) findCachedViewById(R.id.receiverUserOrderTakeAddressValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "receiverUserOrderTakeAddressValueTv");
        textView.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier listener. The adapter calls this on every bind, so a recycled header
     * always reports to the current callback.
     */
    public final void setOnExpandProductListClickListener(Function1<? super Boolean, Unit> listener)
    {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.expandListener = listener;
    }
}
