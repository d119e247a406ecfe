/*
 * Sets one SKU of a shop online or offline through a form-encoded POST, with the boolean given at
 * construction choosing the endpoint. The constructor puts the shop and SKU ids into the form map
 * kept by BaseTask. execute later reads that map together with the URL params and builds the
 * Retrofit service through createService. It runs the call on the io scheduler and hands the
 * result to the caller's ResultCallback on the Android main thread. The returned Subscription is
 * the caller's handle for cancelling the request.
 */
package com.ralrolix.saas.saasmerchant.products.managelist;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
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

public final class ProductStatusTask extends BaseTask<ProductStatusTask.ProductStatusApi> {
    /**
     * Fixed for the life of the task: true posts to the online path and false to the offline path.
     */
    private final boolean online;
    private final String shopId;
    private final String skuBaseId;

    public ProductStatusTask(boolean online, @NotNull String shopId, @NotNull String skuBaseId) {
        super();

        // Both ids are checked before any field is set, so a null id throws at once and no
        // half-built task exists.
        Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        Intrinsics.checkParameterIsNotNull(skuBaseId, "skuBaseId");

        this.online = online;
        this.shopId = shopId;
        this.skuBaseId = skuBaseId;
        // Unlike the other tasks, the ids go into the form map here, once per task, so they are
        // already present whenever execute reads getFormParams.
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("sku_base_id", this.skuBaseId);
    }

    @NotNull
    @Override
    public Subscription execute(@NotNull ResultCallback<?> callback) {
        Observable<MotherModel<Object>> call;
        ResultSubscriber listener;
        Subscription subscription;
        // The two branches differ only in which interface method is called. Any change to params
        // or schedulers has to be made in both.
        if (this.online) {
            ProductStatusTask.ProductStatusApi service = createService("https://api.example");
            Map<String, String> urlParams = getUrlParams();
            Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
            Map<String, String> formParams = getFormParams();
            Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
            // Subscribing and unsubscribing on io keep the network work and its cancellation off
            // the UI thread. observeOn hands results to the main thread, so the callback may touch
            // views.
            call = service
                    .postOnline(urlParams, formParams)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            listener = new ResultSubscriber(callback);
        } else {
            ProductStatusTask.ProductStatusApi service = createService("https://api.example");
            Map<String, String> urlParams = this.getUrlParams();
            Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
            Map<String, String> formParams = this.getFormParams();
            Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
            call = service.postOffline(urlParams, formParams)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            listener = new ResultSubscriber(callback);
        }
        // The request is built above but only sent by this subscribe call. The Subscription it
        // returns is the caller's cancel handle.
        subscription = call
                .subscribe(listener)
                ;
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026erModel<Any?>>(listener))");
        return subscription;
    }

    public interface ProductStatusApi {
        @FormUrlEncoded
        @POST("/merchant/na/online")
        Observable<MotherModel<Object>> postOnline(@QueryMap Map<String, String> urlParams,
                                            @FieldMap Map<String, String> formParams);

        @FormUrlEncoded
        @POST("/merchant/na/offline")
        Observable<MotherModel<Object>> postOffline(@QueryMap Map<String, String> urlParams,
                                             @FieldMap Map<String, String> formParams);
    }
}
