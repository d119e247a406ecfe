/*
 * Posts edits for one SKU to the update path and hands the Boolean-wrapped response to a
 * ResultCallback on the main thread. The edits travel as one preformatted string in the "update"
 * form field. The shop id is not given to the constructor. execute reads it from ShopStore, so the
 * request carries whichever shop is selected when it is sent. The form params are added inside
 * execute, then the call goes out on the io scheduler.
 */
package com.ralrolix.saas.saasmerchant.products.productedit;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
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

public final class ProductUpdateTask extends BaseTask<ProductUpdateTask.ProductUpdateApi> {
    private final String skuBaseId;
    private final String productData;

    public ProductUpdateTask(@NotNull String skuBaseId, @NotNull String productData) {
        super();
        // Both strings are checked before being stored, so a null argument throws before any field
        // is set.
        Intrinsics.checkParameterIsNotNull(skuBaseId, "skuBaseId");
        Intrinsics.checkParameterIsNotNull(productData, "productData");
        this.skuBaseId = skuBaseId;
        this.productData = productData;
    }

    @NotNull
    @Override
    public Subscription execute(@NotNull ResultCallback<?> callback) {
        // Form params are added here, on each execute call, not in the constructor. The shop id is
        // therefore read at send time.
        this.addFormParams("shop_id", ShopStore.instance.getSelectedShopId());
        this.addFormParams("sku_base_id", this.skuBaseId);
        // productData is passed through as one field exactly as given. Its format is set by
        // whoever builds the string.
        this.addFormParams("update", this.productData);
        ProductUpdateTask.ProductUpdateApi service = createService("https://api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = this.getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // Network work and unsubscription run on io, results reach the callback on the main
        // thread, and subscribing sends the request.
        Subscription subscription = service.postUpdate(urlParams, formParams)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(callback))
                ;
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026odel<Boolean>>(listener))");
        return subscription;
    }

    public interface ProductUpdateApi {
        @FormUrlEncoded
        @POST("/merchant/na/update")
        Observable<MotherModel<Boolean>> postUpdate(@QueryMap Map<String, String> urlParams,
                                             @FieldMap Map<String, String> formParams);
    }
}
