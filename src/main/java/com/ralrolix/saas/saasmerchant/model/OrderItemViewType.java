package com.ralrolix.saas.saasmerchant.model;

import app.internal.g;

public abstract class OrderItemViewType {
    private OrderItemViewType() {
    }

	public OrderItemViewType(g constructorMarker) {
		this();
	}
}
