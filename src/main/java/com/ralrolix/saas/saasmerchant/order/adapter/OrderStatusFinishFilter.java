package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

/**
 * Pairs a TextTabData tab with the fixed key "3" through OrderStatusFilterBase. Equality, hashing
 * and text form depend only on that tab, so equal tabs give interchangeable filters.
 */
public final class OrderStatusFinishFilter extends OrderStatusFilterBase {
    /**
     * Holds the same tab the base stores; equals, hashCode and toString read this field.
     */
    private final TextTabData tab;

    public OrderStatusFinishFilter(TextTabData tab) {
        super(tab, "3", null);
        // A null tab is rejected with an exception here, after super has stored it.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * The key is not part of the comparison since this constructor always passes "3".
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OrderStatusFinishFilter) {
                OrderStatusFinishFilter other = (OrderStatusFinishFilter)o;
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
        return "OrderStatusFinish(tab=" + this.tab + ")";
    }
}
