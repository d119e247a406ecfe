/*
 * Sends the form-encoded POST that changes a coupon batch's limits. The constructor stores the
 * batch id, shop id and the two limit values. execute adds them as form fields, creates the
 * Retrofit service and runs the request on the IO scheduler. The Boolean reply, wrapped in
 * MotherModel, comes back to the callback on the main thread.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.coupon;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;

import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.Subscription;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public final class CouponUpdateTask extends BaseTask<CouponUpdateTask.CouponUpdateService> {
    private final String batchId;
    private final String shopId;
    /**
     * Sent as all_limit; it is held as text, so it reaches the form exactly as the caller supplies
     * it.
     */
    private final String allLimit;
    /**
     * Sent as user_limit, next to all_limit, in the same request.
     */
    private final String userLimit;

    public CouponUpdateTask(String batchId, String shopId, String allLimit, String userLimit) {
        super();
        this.batchId = batchId;
        this.shopId = shopId;
        this.allLimit = allLimit;
        this.userLimit = userLimit;
    }

    @Override
    public Subscription execute(ResultCallback<?> callback) {
        // The fields are added at execute time, so each call adds all four again to the form map
        // that is read below.
        addFormParams("batch_id", batchId);
        addFormParams("shop_id", shopId);
        addFormParams("all_limit", allLimit);
        addFormParams("user_limit", userLimit);
        CouponUpdateTask.CouponUpdateService service =
                createService("https://merchant-api.example");
        Map<String, String> urlParams = getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // The request starts on subscribe; unsubscribing the returned Subscription stops a late
        // result from reaching the callback.
        Subscription subscription =
                service.updateCoupon(urlParams, formParams)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber(callback));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI…del<Boolean?>>(listener))");
        return subscription;
    }

    public interface CouponUpdateService {
        @POST("/marketing/na/update")
        @FormUrlEncoded
        rx.Observable<MotherModel<Boolean>> updateCoupon(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams);
    }
}
