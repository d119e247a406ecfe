/*
 * Posts the shop id as a form-encoded request to the pay-number endpoint and delivers a
 * MotherModel<Integer> to the caller's callback. execute first adds the stored shop id to
 * BaseTask's form parameters, then creates the Retrofit service and sends the URL and form maps.
 * The request runs on the io scheduler and the callback, wrapped in a ResultSubscriber, is called
 * on the Android main thread.
 */
package com.ralrolix.saas.saasmerchant.home.api;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscription;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public final class PayNumTask extends BaseTask<PayNumTask.PayNumService> {
    private final String shopId;

    @Override
    public Subscription execute(ResultCallback<?> resultCallback) {
        // It is added before getFormParams is read, so the shop id is part of the body that is
        // sent.
        addFormParams("shop_id", this.shopId);
        PayNumService service = createService("https://merchant-api.example");
        Map<String, String> urlParams = getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // Work and unsubscription run on io, and delivery runs on the main thread. The caller
        // keeps the Subscription to cancel the call.
        Subscription subscription = service.postPayNum(urlParams, formParams).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(resultCallback));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026erModel<Int?>>(listener))");
        return subscription;
    }

    public PayNumTask(String shopId) {
        Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        this.shopId = shopId;
    }

    /**
     * The query map becomes URL parameters and the field map becomes the url-encoded POST body.
     * The response body is parsed into a MotherModel carrying an Integer.
     */
    public interface PayNumService {
        @FormUrlEncoded
        @POST("/trade/na/getpaynum")
        Observable<MotherModel<Integer>> postPayNum(@QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);
    }
}
