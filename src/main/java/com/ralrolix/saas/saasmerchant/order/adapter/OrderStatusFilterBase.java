package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

/**
 * An order status tab together with its filter value.
 */
public abstract  class OrderStatusFilterBase {
    private final TextTabData tab;
    /**
     * Subclasses fix the key, and equals ignores it. Delivery method filters reuse some of the
     * same key strings.
     */
    private final String key;

    private OrderStatusFilterBase(TextTabData tab, String key) {
        this.tab = tab;
        this.key = key;
    }

    // The marker is unused; it only sets this constructor apart from the private one.
    public OrderStatusFilterBase(TextTabData tab, String key, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(tab, key);
    }

    public final TextTabData getTab() {
        return this.tab;
    }

    public final String getKey() {
        return this.key;
    }

}
