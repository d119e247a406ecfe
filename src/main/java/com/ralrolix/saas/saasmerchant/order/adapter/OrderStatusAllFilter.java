package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

/**
 * Joins a TextTabData tab with an empty key through OrderStatusFilterBase. Equality, hashing and
 * text depend only on the tab, so instances built from equal tabs stand for the same filter.
 */
public final class OrderStatusAllFilter extends OrderStatusFilterBase {
    /**
     * Holds the same reference the base keeps; the value methods below read only this field.
     */
    private final TextTabData tab;

    public OrderStatusAllFilter(TextTabData tab) {
        super(tab, "", null);
        // Construction fails with an exception here if tab is null, after the base has stored it.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * The key is not compared since each instance of this class passes the same empty key.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OrderStatusAllFilter) {
                OrderStatusAllFilter other = (OrderStatusAllFilter)o;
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
        return "OrderStatusAll(tab=" + this.tab + ")";
    }
}
