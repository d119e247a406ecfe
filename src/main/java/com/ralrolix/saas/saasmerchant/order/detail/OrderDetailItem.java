/*
 * Base of every order detail list item: it pairs the OrderModel with the integer view type that
 * ViewTypeFactory maps to a view, while convert reads the model to bind the row.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ralrolix.saas.saasmerchant.model.OrderModel;

/**
 * 订单详情的列表item
 */
public abstract class OrderDetailItem
{
    private final OrderModel model;

    /**
     * The value of this field is the number that ViewTypeFactory.createView switches on, for
     * example 1 for the header.
     */
    private final int viewType;

    private OrderDetailItem(OrderModel orderModel, int i)
    {
        this.model = orderModel;
        this.viewType = i;
    }

    public OrderDetailItem(OrderModel orderModel, int i, DefaultConstructorMarker constructorMarker)
    {
        // Forwards to the private constructor; the marker argument is ignored.
        this(orderModel, i);
    }

    public final OrderModel getModel()
    {
        return this.model;
    }

    public final int getViewType()
    {
        return this.viewType;
    }
}
