/*
 * Submits a shop take code for a shop by posting shop_id and shop_take_code to
 * OrderApi.verifyShopTakeCode. The result, with a FetchVerifyModel payload, reaches the listener
 * on the main thread.
 */
package com.ralrolix.saas.saasmerchant.order;

import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

public final class VerifyShopTakeCodeTask extends BaseTask<OrderApi> {
    private final String shopId;
    private final String shopTakeCode;

    @Override
    public rx.Subscription execute(ResultCallback<?> listener) {
        return createService("https://api.example").verifyShopTakeCode(getUrlParams(), getFormParams()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(listener));
    }

    public VerifyShopTakeCodeTask(String shopId, String code) {
        super();

        this.shopId = shopId;
        this.shopTakeCode = code;
        // The key constants are declared below, but as static final compile-time strings they are
        // already set when the constructor runs.
        addFormParams(SHOP_ID, shopId);
        addFormParams(SHOP_TAKE_CODE, code);
    }

    public static final String SHOP_ID = "shop_id";
    public static final String SHOP_TAKE_CODE = "shop_take_code";
}
