/*
 * Event holding the order a card click refers to. Two events are equal, and hash alike, when their
 * models are equal, and a null model is handled in both.
 */
package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.model.OrderModel;

public final class OrderCardClick extends OrderCardEvent {

    private final OrderModel model;

    public OrderCardClick(OrderModel model) {
        // The base's only accessible constructor takes a marker it ignores, so null suffices.
        super(null);
        this.model = model;
    }

    public final OrderModel getModel() {
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderCardClick)) return false;
        OrderCardClick that = (OrderCardClick) o;
        return kotlin.jvm.internal.Intrinsics.areEqual(model, that.model);
    }

    @Override
    public int hashCode() {
        // A null model hashes to 0, matching equals, which treats two null models as equal.
        return model != null ? model.hashCode() : 0;
    }

    public String toString() {
        return "OrderCardClick(model=" + model + ")";
    }
}
