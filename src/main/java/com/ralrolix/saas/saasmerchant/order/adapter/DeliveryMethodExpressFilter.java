/*
 * Binds a TextTabData tab to the fixed key "0" via TabFilterBase. Instances compare, hash and
 * print by that tab only, so filters made from equal tabs are interchangeable in sets and maps.
 */
package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

public final class DeliveryMethodExpressFilter extends TabFilterBase {
    /**
     * Holds the same reference as the base's tab; the value methods below use only this copy.
     */
    private final TextTabData tab;

    public DeliveryMethodExpressFilter(TextTabData tab) {
        super(tab, "0", null);
        // A null tab is rejected here with an exception, once the base has stored it.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * The key is left out of the comparison since this constructor always passes "0".
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DeliveryMethodExpressFilter) {
                DeliveryMethodExpressFilter other = (DeliveryMethodExpressFilter)o;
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
        return "DeliveryMethodExpress(tab=" + this.tab + ")";
    }
}
