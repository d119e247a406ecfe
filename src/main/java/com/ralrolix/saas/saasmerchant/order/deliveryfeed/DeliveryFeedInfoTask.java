/*
 * Sends one delivery feed query: the constructor adds shop id, order id and tracking number as
 * form parameters, and execute builds the service, sends them together with the base URL
 * parameters, and hands the result to the given callback on the Android main thread.
 */
package com.ralrolix.saas.saasmerchant.order.deliveryfeed;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.ralrolix.saas.saasmerchant.order.OrderApi;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeliveryFeedInfoTask extends BaseTask<OrderApi> {

    private final String shopId;

    private final String orderId;

    private final String expressNo;

    /**
     * The request runs on the io scheduler and results are observed on the main thread, so
     * callbacks can touch views; the returned Subscription lets the caller unsubscribe.
     */
    @Override
    @NotNull
    public rx.Subscription execute(@Nullable com.solrodor.net.callback.ResultCallback<?> callback) {
        OrderApi api = this.createService("https://api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = this.getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");

        rx.Subscription subscription = api.queryDeliveryFeed(urlParams, formParams)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new com.solrodor.net.callback.ResultSubscriber(callback));
        return subscription;
    }

    /**
     * The three values are kept in fields and added at once as form parameters, so execute needs
     * no further setup; each must be non-null.
     */
    public DeliveryFeedInfoTask(@NotNull String shopId, @NotNull String orderId, @NotNull String expressNo) {
        super();
        Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        Intrinsics.checkParameterIsNotNull(expressNo, "expressNo");
        this.shopId = shopId;
        this.orderId = orderId;
        this.expressNo = expressNo;
        // Form keys match the fragment's argument keys.
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("order_id", this.orderId);
        this.addFormParams("express_no", this.expressNo);
    }
}
