/*
 * Wraps an OrderModel as an order-detail item and passes it to OrderDetailItem with type code 3.
 * toString, hashCode and equals use only the wrapped model, so two wrappers around equal models
 * are equal and hash alike.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.OrderModel;

public final class OrderTotalPriceViewType extends OrderDetailItem {
    private final OrderModel detailModel;

    @Override
    public String toString() {
        return "OrderTotalPriceViewType(detailModel=" + this.detailModel + ")";
    }

    @Override
    public int hashCode() {
        OrderModel orderModel = this.detailModel;
        if (orderModel != null) {
            return orderModel.hashCode();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof OrderTotalPriceViewType) && Intrinsics.areEqual(this.detailModel, ((OrderTotalPriceViewType) obj).detailModel));
    }

    public OrderTotalPriceViewType(OrderModel orderModel) {
        // The null check runs after super, so super receives the model before it is checked.
        super(orderModel, 3, null);
        Intrinsics.checkParameterIsNotNull(orderModel, "detailModel");
        this.detailModel = orderModel;
    }
}
