/*
 * The list row for the time section. It passes view type 5 to OrderDetailItem, and two rows are
 * equal when their orders are equal.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import com.ralrolix.saas.saasmerchant.model.OrderModel;

public final class OrderTimeViewType extends OrderDetailItem {
    private final OrderModel detailModel;

    public OrderTimeViewType(OrderModel detailModel) {
        // The super constructor receives the model before the null check runs.
        super(detailModel, 5, null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(detailModel, "detailModel");
        this.detailModel = detailModel;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof OrderTimeViewType) && kotlin.jvm.internal.Intrinsics.areEqual(this.detailModel, ((OrderTimeViewType) other).detailModel);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the model; a null model hashes to 0.
        OrderModel orderModel = this.detailModel;
        return orderModel != null ? orderModel.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "OrderTimeViewType(detailModel=" + this.detailModel + ")";
    }

}
