/*
 * Abstract base for order list row kinds. The marker constructor only delegates to the protected
 * no-argument one.
 */
package com.ralrolix.saas.saasmerchant.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class OrderItemViewType {
    protected OrderItemViewType() {
    }

	public OrderItemViewType(DefaultConstructorMarker constructorMarker) {
		this();
	}
}
