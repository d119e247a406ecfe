/*
 * Actions offered on an order; OrderStatusUtils.getOperations picks which of them apply to each
 * status and pairs them with button labels.
 */
package com.ralrolix.saas.saasmerchant.order;

public enum OrderOperation {
    Send,
    Cancel,
    AddRemark,
    DeliveryFeed,
    SelfFetch;

    private OrderOperation() {
    }
}
