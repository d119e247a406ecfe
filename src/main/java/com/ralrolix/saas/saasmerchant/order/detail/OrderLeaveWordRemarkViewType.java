/*
 * The list row for the remarks section. It passes view type 4 to OrderDetailItem, and two rows are
 * equal when their orders are equal.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import com.ralrolix.saas.saasmerchant.model.OrderModel;

public final class OrderLeaveWordRemarkViewType extends OrderDetailItem {
    private final OrderModel detailModel;

    public OrderLeaveWordRemarkViewType(OrderModel detailModel) {
        // The super constructor runs before the null check, so it receives the model first.
        super(detailModel, 4, null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(detailModel, "detailModel");
        this.detailModel = detailModel;
    }

    @Override
    public boolean equals(Object other) {
        // An identical reference is equal without comparing the model.
        if (this != other) {
            return (other instanceof OrderLeaveWordRemarkViewType) && kotlin.jvm.internal.Intrinsics.areEqual(this.detailModel, ((OrderLeaveWordRemarkViewType) other).detailModel);
        }
        return true;
    }

    @Override
    public int hashCode() {
        OrderModel orderModel = this.detailModel;
        return orderModel != null ? orderModel.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "OrderLeaveWordRemarkViewType(detailModel=" + this.detailModel + ")";
    }
}
