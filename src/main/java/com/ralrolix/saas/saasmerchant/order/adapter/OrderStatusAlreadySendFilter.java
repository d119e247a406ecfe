package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

/**
 * Attaches the fixed key "2" to a TextTabData tab via OrderStatusFilterBase. Instances are equal,
 * hash alike and print alike exactly when their tabs are equal, so they can serve as set or map
 * keys.
 */
public final class OrderStatusAlreadySendFilter extends OrderStatusFilterBase {
    /**
     * Holds the same tab reference the base holds; equals, hashCode and toString use this one.
     */
    private final TextTabData tab;

    public OrderStatusAlreadySendFilter(TextTabData tab) {
        super(tab, "2", null);
        // A null tab throws an exception here, once super has run.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * The key is left out because every instance passes "2".
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OrderStatusAlreadySendFilter) {
                OrderStatusAlreadySendFilter other = (OrderStatusAlreadySendFilter)o;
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
        return "OrderStatusAlreadySend(tab=" + this.tab + ")";
    }
}
