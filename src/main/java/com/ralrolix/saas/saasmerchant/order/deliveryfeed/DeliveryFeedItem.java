package com.ralrolix.saas.saasmerchant.order.deliveryfeed;

import app.internal.g;

/**
 * Only the constructor taking the marker is reachable from outside; subclasses pass null.
 */
public abstract class DeliveryFeedItem {
    private DeliveryFeedItem() {
    }

    public DeliveryFeedItem(g marker) {
        this();

    }
}
