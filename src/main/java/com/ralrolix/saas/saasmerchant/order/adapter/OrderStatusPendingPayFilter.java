package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

/**
 * Attaches the fixed key "0" to a TextTabData tab through OrderStatusFilterBase. Equality, hash
 * and text depend on the tab alone, so two instances built from equal tabs are the same value.
 */
public final class OrderStatusPendingPayFilter extends OrderStatusFilterBase {
    /**
     * Holds the same tab reference the base keeps; equals, hashCode and toString use only this
     * field.
     */
    private final TextTabData tab;

    public OrderStatusPendingPayFilter(TextTabData tab) {
        super(tab, "0", null);
        // A null tab throws an exception here, once the base constructor has run.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * Only tabs are compared, because the key is fixed at "0" for every instance.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OrderStatusPendingPayFilter) {
                OrderStatusPendingPayFilter other = (OrderStatusPendingPayFilter)o;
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
        return "OrderStatusPendingPay(tab=" + this.tab + ")";
    }
}
