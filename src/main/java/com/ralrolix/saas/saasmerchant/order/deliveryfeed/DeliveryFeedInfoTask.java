package com.ralrolix.saas.saasmerchant.order.deliveryfeed;

import app.internal.j;

import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.ralrolix.saas.saasmerchant.order.OrderApi;

import d.h_2;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Request for the delivery trace of one order. The three form parameters are set once in the
 * constructor and reused by every run.
 */
public final class DeliveryFeedInfoTask extends BaseTask<OrderApi> {

    private final String shopId;

    private final String orderId;

    private final String expressNo;

    @Override
    @NotNull
    public d.i a(@Nullable com.solrodor.b.b.b_2<?> callback) {
        OrderApi api = this.createService("http://api.example");
        Map<String, String> urlParams = this.getUrlParams();
        j.a(urlParams, "urlParams");
        Map<String, String> formParams = this.getFormParams();
        j.a(formParams, "formParams");

        d.i observable = api.queryDeliveryFeed(urlParams, formParams)
                .b(d.g.d_2.b()).a(d.a.b.a_2.a()).b((h_2) (new com.solrodor.b.b.a_2(callback)));
        return observable;
    }

    /**
     * expressNo may be an empty string when the fragment argument was missing; it is still sent as
     * express_no.
     */
    public DeliveryFeedInfoTask(@NotNull String shopId, @NotNull String orderId, @NotNull String expressNo) {
        super();
        j.b(shopId, "shopId");
        j.b(orderId, "orderId");
        j.b(expressNo, "expressNo");
        this.shopId = shopId;
        this.orderId = orderId;
        this.expressNo = expressNo;
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("order_id", this.orderId);
        this.addFormParams("express_no", this.expressNo);
    }
}
