package com.ralrolix.saas.saasmerchant.order.detail;

import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.ralrolix.saas.saasmerchant.order.OrderApi;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import d.h_2;

/**
 * Loads one order's detail. shop_id and order_id are sent as form parameters under the same keys
 * the fragment's arguments use.
 */
public final class OrderDetailTask extends BaseTask<OrderApi> {

    private final String shopId;
    private final String orderId;

    public OrderDetailTask(String shopId, String orderId) {
        b.c.b.j.b(shopId, "shopId");
        b.c.b.j.b(orderId, "orderId");
        this.shopId = shopId;
        this.orderId = orderId;
        addFormParams("shop_id", this.shopId);
        addFormParams("order_id", this.orderId);
    }

    @Override
    public d.i createObservable(ResultCallback<?> listener) {
        d.i subscription = createService("http://api.example").queryOrderDetail(getUrlParams(), getFormParams())
                .b(d.g.d_2.b())
                .a(d.a.b.a_2.a())
                .b((h_2) new ResultSubscriber(listener));
        b.c.b.j.a((Object) subscription, "createService(NetworkAPI\u2026l<OrderModel>>(listener))");
        return subscription;
    }
}
