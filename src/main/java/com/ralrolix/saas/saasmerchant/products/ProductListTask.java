/*
 * Builds and sends the request for a shop's product list, filtered by a product name. The
 * constructor stores the shop id and the name as form fields. execute creates the Retrofit service
 * through BaseTask, sends the base class's URL parameters as the query string and the form
 * parameters as a form-encoded POST body, and passes the parsed response to the given callback.
 */
package com.ralrolix.saas.saasmerchant.products;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.ProductListModel;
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
 * 商品列表请求任务
 */
public final class ProductListTask  extends BaseTask<ProductListTask.ProductListApi> {

    private final String shopId;

    private final String productName;

    public ProductListTask(String shopId, String name) {
        super();
        Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        Intrinsics.checkParameterIsNotNull(name, "name");

        this.shopId = shopId;
        this.productName = name;
        // The two keys are the form field names the endpoint receives, and both values were
        // checked non-null just above.
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("name", this.productName);
    }

    @Override
    public Subscription execute(ResultCallback<?> listener) {
        ProductListApi api = this.createService("https://merchant-api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = this.getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // The request runs and is cancelled on the I/O scheduler, while results arrive on the
        // Android main thread so the callback can touch views. The returned Subscription lets the
        // caller cancel the request, for example when its screen closes.
        Subscription subscription = api.fetchProductList(urlParams, formParams).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(listener));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026uctListModel>>(listener))");
        return subscription;
    }

    public interface ProductListApi {
        @FormUrlEncoded
        @POST("/merchant/na/list")
        Observable<MotherModel<ProductListModel>> fetchProductList(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams);

    }



}
