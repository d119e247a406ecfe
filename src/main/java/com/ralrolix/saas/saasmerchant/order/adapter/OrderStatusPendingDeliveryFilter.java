package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

/**
 * Binds a TextTabData tab to the fixed key "1" via OrderStatusFilterBase. Instances compare, hash
 * and print by the tab only, so filters built from equal tabs behave as a single value in
 * collections.
 */
public final class OrderStatusPendingDeliveryFilter extends OrderStatusFilterBase {
    /**
     * Holds the same reference also given to the base; the value methods below rely on this copy.
     */
    private final TextTabData tab;

    public OrderStatusPendingDeliveryFilter(TextTabData tab) {
        super(tab, "1", null);
        // Construction fails with an exception here if tab is null, after the super call.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * The key is skipped in the comparison because each instance passes "1".
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OrderStatusPendingDeliveryFilter) {
                OrderStatusPendingDeliveryFilter other = (OrderStatusPendingDeliveryFilter)o;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.tab, other.tab)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        TextTabData tab = this.tab;
        return tab != null ? tab.hashCode() : 0;
    }

    public String toString() {
        return "OrderStatusPendingDelivery(tab=" + this.tab + ")";
    }
}
