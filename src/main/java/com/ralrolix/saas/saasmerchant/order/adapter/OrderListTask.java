/*
 * Builds one paged order-list request for a shop and then runs it. The constructor gathers the
 * form parameters, and execute sends them through the OrderApi service and hands the reply to a
 * callback. Status and dispatch method are optional and are left out when empty.
 */
package com.ralrolix.saas.saasmerchant.order.adapter;

import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.ralrolix.saas.saasmerchant.order.OrderApi;

import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

public final class OrderListTask extends BaseTask<OrderApi> {
    private final String shopId;
    private final String curPage;
    private final String status;
    private final String dispatchMethod;

    public OrderListTask(String shopId, String curPage, String status, String dispatchMethod) {
        super();
        // Every argument must be non-null. An empty status or dispatchMethod is allowed and simply
        // drops that parameter.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(curPage, "curPage");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(status, "status");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(dispatchMethod, "dispatchMethod");
        this.shopId = shopId;
        this.curPage = curPage;
        this.status = status;
        this.dispatchMethod = dispatchMethod;
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("curr_page", this.curPage);
        // Page size is fixed, so callers pick only which page to fetch.
        this.addFormParams("page_size", "20");
        // Example: status "" with dispatchMethod "1" sends shop_id, curr_page, page_size and
        // dispatch_method, but no status.
        if (this.status.length() > 0) {
            this.addFormParams("status", this.status);
        }

        if (this.dispatchMethod.length() > 0) {
            this.addFormParams("dispatch_method", this.dispatchMethod);
        }

    }

    @Override
    public rx.Subscription execute(ResultCallback<?> listener) {
        // The call runs on the io scheduler and is observed on the Android main thread, so the
        // listener runs where views may be touched. The returned Subscription lets the caller
        // unsubscribe before the reply arrives.
        rx.Subscription result = this.createService("https://merchant.example").queryOrders(this.getUrlParams(), this.getFormParams())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(listener));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "createService(NetworkAPI…derListModel>>(listener))");
        return result;
    }
}
