/*
 * A list item for the order header: it wraps the OrderModel with view type 1, which
 * ViewTypeFactory turns into an OrderBasicInfoView. Two items are equal when their models are
 * equal, and the hash is the model's hash.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import kotlin.jvm.internal.Intrinsics;
import com.ralrolix.saas.saasmerchant.model.OrderModel;

/**
 * 订单基本信息列表项
 */
public final class OrderBasicInfoViewType
    extends OrderDetailItem
{

    /**
     * Holds the same model that is passed to the base class; equals, hashCode and toString read
     * this copy.
     */
    private final OrderModel detailModel;

    public OrderBasicInfoViewType(OrderModel orderModel)
    {
        // Type 1 must match case 1 in ViewTypeFactory.createView, or the header gets no view.
        super(orderModel, 1, null);
        Intrinsics.checkParameterIsNotNull(orderModel, "detailModel");
        this.detailModel = orderModel;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equal when it is the same instance, or another OrderBasicInfoViewType whose model is
        // equal by Intrinsics.areEqual.
        if (this != obj) {
            if ((obj instanceof OrderBasicInfoViewType)) {
                OrderBasicInfoViewType other = (OrderBasicInfoViewType) obj;
                if (Intrinsics.areEqual(this.detailModel, other.detailModel)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        OrderModel orderModel = this.detailModel;
        if (orderModel != null) {
            return orderModel.hashCode();
        }
        return 0;
    }

    @Override
    public java.lang.String toString()
    {
        return "OrderBasicInfoViewType(detailModel=" + this.detailModel + ")";
    }
}
