package com.ralrolix.saas.saasmerchant.order.adapter;

public abstract class OrderCardEvent {
    /**
     * Private, so subclasses must go through the public marker constructor, usually with null.
     */
    private OrderCardEvent() {
    }

    // The marker is unused; it only sets this constructor apart from the private one.
    public OrderCardEvent(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

}
