/*
 * Builds a cancel-order request from shop, order and reason, sends them as form fields to
 * OrderApi.cancelOrder, and delivers the result to a ResultCallback on the main thread.
 */
package com.ralrolix.saas.saasmerchant.order;

import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

public final class CancelOrderTask extends BaseTask<OrderApi> {
    public static final String SHOP_ID = "shop_id";
    public static final String ORDER_ID = "order_id";
    public static final String CANCEL_REASON = "cancel_reason";

    private final String shopId;
    private final String orderId;
    private final String cancelReason;

    @Override
    public rx.Subscription execute(ResultCallback<?> listener) {
        // The call runs on the IO scheduler and is observed on the Android main thread, so the
        // listener can touch views; the returned Subscription lets a caller unsubscribe.
        return createService("https://api.example").cancelOrder(getUrlParams(), getFormParams()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(listener));
    }

    public CancelOrderTask(String shopId, String orderId, String cancelReason) {
        super();

        this.shopId = shopId;
        this.orderId = orderId;
        this.cancelReason = cancelReason;

        addFormParams(SHOP_ID, shopId);
        addFormParams(ORDER_ID, orderId);
        addFormParams(CANCEL_REASON, cancelReason);
    }
}
