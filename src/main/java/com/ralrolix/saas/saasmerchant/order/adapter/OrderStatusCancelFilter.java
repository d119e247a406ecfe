package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

/**
 * Gives a TextTabData tab the fixed key "4" through OrderStatusFilterBase. Value semantics rest on
 * the tab alone, so two filters built from equal tabs are treated as one.
 */
public final class OrderStatusCancelFilter extends OrderStatusFilterBase {
    /**
     * Holds the same reference as the base's tab; the value methods below read only this.
     */
    private final TextTabData tab;

    public OrderStatusCancelFilter(TextTabData tab) {
        super(tab, "4", null);
        // Construction throws here on a null tab, after the base constructor has completed.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * Only tabs are compared, because the key is always "4" for this class.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OrderStatusCancelFilter) {
                OrderStatusCancelFilter other = (OrderStatusCancelFilter)o;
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
        return "OrderStatusCancel(tab=" + this.tab + ")";
    }
}
