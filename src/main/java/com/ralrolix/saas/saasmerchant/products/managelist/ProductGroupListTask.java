/*
 * Builds and sends the request that fetches a shop's product groups. The constructor records the
 * shop id as a form field, and execute posts the form through the Retrofit interface below and
 * hands the parsed reply to a callback.
 */
package com.ralrolix.saas.saasmerchant.products.managelist;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.ProductGroupListModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public final class ProductGroupListTask extends BaseTask<ProductGroupListTask.GroupListApi> {

    private final String shopId;

    public ProductGroupListTask(String shopId) {
        super();
        this.shopId = shopId;
        // Added at construction so the form map that execute sends already holds shop_id; each
        // task is built for one shop.
        addFormParams("shop_id", this.shopId);
    }

    public interface GroupListApi {

        @FormUrlEncoded
        @POST("/merchant/na/grouplist")
        rx.Observable<MotherModel<ProductGroupListModel>> fetchGroupList(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams
        );
    }

    @Override
    public rx.Subscription execute(
            ResultCallback<?> listener
    ) {

        // The request runs on the io scheduler and the result reaches the listener on the Android
        // main thread, so callbacks may touch views; the returned Subscription lets the caller
        // cancel it.
        return createService("https://shop-api.example")
                .fetchGroupList(getUrlParams(), getFormParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(listener));
    }
}
