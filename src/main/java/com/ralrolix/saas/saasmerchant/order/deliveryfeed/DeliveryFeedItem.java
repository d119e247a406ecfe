/*
 * Common base of the two item kinds the adapter shows, the header and the trace.
 */
package com.ralrolix.saas.saasmerchant.order.deliveryfeed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DeliveryFeedItem {
    private DeliveryFeedItem() {
    }

    public DeliveryFeedItem(DefaultConstructorMarker marker) {
        this();

    }
}
