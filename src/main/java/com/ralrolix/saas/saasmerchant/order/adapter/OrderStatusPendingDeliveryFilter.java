package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

public final class OrderStatusPendingDeliveryFilter extends OrderStatusFilterBase {
    private final TextTabData tab;

    public OrderStatusPendingDeliveryFilter(TextTabData tab) {
        b.c.b.j.b(tab, "tab");
        // Key "1" is constant for this class. DeliveryMethodIntraCityFilter also uses "1", so keys
        // alone don't tell the two filter families apart.
        super(tab, "1", (b.c.b.g)null);
        this.tab = tab;
    }

    /**
     * Equal only to the same class with an equal tab, which keeps the hash consistent with equals.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OrderStatusPendingDeliveryFilter) {
                OrderStatusPendingDeliveryFilter other = (OrderStatusPendingDeliveryFilter)o;
                if (b.c.b.j.a(this.tab, other.tab)) {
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
