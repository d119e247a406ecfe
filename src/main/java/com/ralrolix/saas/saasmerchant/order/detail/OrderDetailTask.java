/*
 * Requests the detail of one order. The constructor records the shop and order ids as form
 * parameters, and execute sends them through queryOrderDetail. The call runs on an IO thread and
 * its result is delivered on the Android main thread to the listener, wrapped in a
 * ResultSubscriber.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.ralrolix.saas.saasmerchant.order.OrderApi;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;


public final class OrderDetailTask extends BaseTask<OrderApi> {

    private final String shopId;
    private final String orderId;

    public OrderDetailTask(String shopId, String orderId) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        this.shopId = shopId;
        this.orderId = orderId;
        // The form parameters are added in the constructor, so they are already present when
        // execute reads getFormParams.
        addFormParams("shop_id", this.shopId);
        addFormParams("order_id", this.orderId);
    }

    @Override
    public rx.Subscription execute(ResultCallback<?> listener) {
        // subscribeOn moves the network work off the main thread, and observeOn moves the
        // callbacks back onto it so they can touch views.
        rx.Subscription subscription = createService("https://api.example").queryOrderDetail(getUrlParams(), getFormParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(listener));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026l<OrderModel>>(listener))");
        // The caller can unsubscribe this to drop a pending result.
        return subscription;
    }
}
