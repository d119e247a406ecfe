/*
 * Gives a TextTabData tab the fixed key "2" through TabFilterBase. It gives the pair value
 * semantics based on the tab, so equal tabs yield equal, equally hashed filters.
 */
package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

public final class DeliveryMethodPickUpFilter extends TabFilterBase {
    /**
     * Holds the same reference passed to the base; the value methods below read this field.
     */
    private final TextTabData tab;

    public DeliveryMethodPickUpFilter(TextTabData tab) {
        super(tab, "2", null);
        // A null tab throws an exception here, after the super call.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * The key is skipped in the comparison because each instance passes "2".
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DeliveryMethodPickUpFilter) {
                DeliveryMethodPickUpFilter other = (DeliveryMethodPickUpFilter)o;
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
        return "DeliveryMethodPickUp(tab=" + this.tab + ")";
    }
}
