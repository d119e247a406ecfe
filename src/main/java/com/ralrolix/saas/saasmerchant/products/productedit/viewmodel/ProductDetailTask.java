/*
 * Fetches the details of one SKU in a given shop and delivers them, parsed as a ProductDetailModel
 * inside MotherModel, to a ResultCallback on the main thread. Both ids are given at construction,
 * and execute adds them as form fields. It then builds the Retrofit service, runs the query on the
 * io scheduler and subscribes with a ResultSubscriber. The returned Subscription lets the caller
 * cancel a pending query.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.viewmodel;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.ProductDetailModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public final class ProductDetailTask extends BaseTask<ProductDetailTask.ProductDetailApi> {
    private final String shopId;
    private final String skuBaseId;

    public ProductDetailTask(@NotNull String shopId, @NotNull String skuBaseId) {
        super();
        // A null id throws here, before anything is stored.
        Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        Intrinsics.checkParameterIsNotNull(skuBaseId, "skuBaseId");
        this.shopId = shopId;
        this.skuBaseId = skuBaseId;
    }

    @NotNull
    @Override
    public Subscription execute(@NotNull ResultCallback<?> callback) {
        // The ids go into the form map only when execute runs, not when the task is built.
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("sku_base_id", this.skuBaseId);
        ProductDetailTask.ProductDetailApi service = createService("https://api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = this.getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // Subscribing sends the request. Work and unsubscription run on io, and the callback runs
        // on the main thread.
        Subscription subscription = service.queryDetail(urlParams, formParams)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(callback))
                ;
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026tDetailModel>>(listener))");
        return subscription;
    }

    /**
     * The query is a form-encoded POST: urlParams go into the URL query and formParams into the
     * body.
     */
    public interface ProductDetailApi {
        @FormUrlEncoded
        @POST("/merchant/na/query")
        Observable<MotherModel<ProductDetailModel>> queryDetail(@QueryMap Map<String, String> urlParams,
                                                         @FieldMap Map<String, String> formParams);
    }
}
