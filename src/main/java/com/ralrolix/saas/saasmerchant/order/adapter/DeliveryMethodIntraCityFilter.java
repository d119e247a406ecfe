/*
 * Attaches the fixed key "1" to a TextTabData tab through TabFilterBase. Equality, hash and text
 * form depend on the tab alone, so any two instances with equal tabs behave as one value.
 */
package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

public final class DeliveryMethodIntraCityFilter extends TabFilterBase {
    /**
     * Holds the same tab the base holds; equals, hashCode and toString rely on this field only.
     */
    private final TextTabData tab;

    public DeliveryMethodIntraCityFilter(TextTabData tab) {
        super(tab, "1", null);
        // Construction throws here if tab is null, after super has already received it.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tab, "tab");
        this.tab = tab;
    }

    /**
     * Only tabs are compared; the key cannot differ between instances of this class.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DeliveryMethodIntraCityFilter) {
                DeliveryMethodIntraCityFilter other = (DeliveryMethodIntraCityFilter)o;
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
        return "DeliveryMethodIntraCity(tab=" + this.tab + ")";
    }
}
