/*
 * Runs one order query for a shop, filtered by buyer phone. The constructor stores both values and
 * fills the form parameters, asking for page 1 with up to 300 orders. execute then sends them
 * through queryOrders and hands the results to the given callback.
 */
package com.ralrolix.saas.saasmerchant.order.search;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.ralrolix.saas.saasmerchant.order.OrderApi;

import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单搜索的Task
 */
public final class OrderSearchTask extends BaseTask<OrderApi> {

    private final String shopId;
    private final String buyerPhone;

    @SuppressWarnings("unchecked")
    @Override
    public Subscription execute(ResultCallback<?> listener) {
        // subscribeOn moves the network call onto the IO scheduler, and observeOn delivers results
        // on the Android main thread, so the callback can touch views.
        Subscription subscription = this.createService("https://shop.example").queryOrders(this.getUrlParams(), this.getFormParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(listener));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026derListModel>>(listener))");
        return subscription;
    }

    public OrderSearchTask(String shopId, String buyerPhone) {
        super();
        // A null shop id or phone throws here, before any parameter is added.
        Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        Intrinsics.checkParameterIsNotNull(buyerPhone, "buyerPhone");
        this.shopId = shopId;
        this.buyerPhone = buyerPhone;
        // The form parameters are fixed at construction, so execute needs no further setup.
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("buyer", this.buyerPhone);
        this.addFormParams("curr_page", "1");
        this.addFormParams("page_size", "300");
    }
}
