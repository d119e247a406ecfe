/*
 * Order list row kind with no fields, built through the marker constructor.
 */
package com.ralrolix.saas.saasmerchant.model;

public final class OrderListFooter extends OrderItemViewType {
    public OrderListFooter() {
        super(null);
    }
}
