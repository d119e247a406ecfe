package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

/**
 * A filter tab together with its filter value.
 */
public abstract  class TabFilterBase {
    private final TextTabData tab;
    /**
     * Subclasses fix the key per class, and their equals ignores it, so identity comes from the
     * subclass type and the tab alone.
     */
    private final String key;

    private TabFilterBase(TextTabData tab, String key) {
        this.tab = tab;
        this.key = key;
    }

    // The marker is unused; it only sets this constructor apart from the private one.
    public TabFilterBase(TextTabData tab, String key, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(tab, key);
    }

    public final TextTabData getTab() {
        return this.tab;
    }

    public final String getKey() {
        return this.key;
    }

}
