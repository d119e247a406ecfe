/*
 * Pairs a TextTabData tab with a fixed empty key through TabFilterBase. Instances then compare,
 * hash and print by that tab alone, so two filters built from equal tabs count as the same value.
 */
package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

public final class DeliveryMethodAllFilter extends TabFilterBase {
    /**
     * Keeps the same tab reference the base also stores; equals, hashCode and toString read only
     * this field.
     */
    private final TextTabData tab;

    public DeliveryMethodAllFilter(TextTabData tab) {
        super(tab, "", null);
        // A null tab makes construction fail here with an exception, after the base constructor
        // has already run.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * The key is not compared because every instance of this class passes the same empty key to
     * the base.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DeliveryMethodAllFilter) {
                DeliveryMethodAllFilter other = (DeliveryMethodAllFilter)o;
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
        return "DeliveryMethodAll(tab=" + this.tab + ")";
    }
}
