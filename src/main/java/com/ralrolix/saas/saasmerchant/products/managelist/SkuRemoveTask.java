/*
 * Sends the request that deletes one product SKU from a shop. The constructor puts the shop id and
 * the SKU base id into the form fields. execute creates the Retrofit service, posts those fields
 * form-encoded with the base class's URL parameters as the query string, and delivers the result
 * to the callback on the main thread as a MotherModel with an untyped payload.
 */
package com.ralrolix.saas.saasmerchant.products.managelist;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 *商品SKU删除请求Task
 */
public final class SkuRemoveTask extends BaseTask<SkuRemoveTask.SkuRemoveApi> {

    private final String shopId;

    private final String skuBaseId;

    public SkuRemoveTask(String shopId, String skuBaseId) {
        super();
        Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        Intrinsics.checkParameterIsNotNull(skuBaseId, "skuBaseId");
        this.shopId = shopId;
        this.skuBaseId = skuBaseId;
        // Both ids were checked non-null above and are sent under these form field names.
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("sku_base_id", this.skuBaseId);
    }

    @Override
    public Subscription execute(ResultCallback<?> listener) {
        SkuRemoveApi api = this.createService("https://merchant-api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = this.getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // The request runs and is cancelled on the I/O scheduler, and results are observed on the
        // main thread. The caller cancels the request through the returned Subscription.
        Subscription subscription = api.removeSku(urlParams, formParams).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(listener));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026erModel<Any?>>(listener))");
        return subscription;
    }

    public interface SkuRemoveApi {
        @FormUrlEncoded
        @POST("/merchant/na/remove")
        Observable<MotherModel<Object>> removeSku(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams);

    }

}
