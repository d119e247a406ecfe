/*
 * Sends order_id, shop_id and a fixed dispatch_method of "2" to OrderApi.takeOverOrder, delivering
 * the result on the main thread in the same way as CancelOrderTask.
 */
package com.ralrolix.saas.saasmerchant.order;

import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

public final class TakeOverOrderTask extends BaseTask<OrderApi> {
    @Override
    public rx.Subscription execute(ResultCallback<?> listener) {
        return createService("https://api.example").takeOverOrder(getUrlParams(), getFormParams()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(listener));
    }

    /**
     * Takes orderId before shopId, the reverse of the order used by CancelOrderTask and
     * VerifyShopTakeCodeTask.
     */
    public TakeOverOrderTask(String orderId, String shopId) {
        super();

        addFormParams("order_id", orderId);
        addFormParams("shop_id", shopId);
        addFormParams("dispatch_method", "2");
    }
}
