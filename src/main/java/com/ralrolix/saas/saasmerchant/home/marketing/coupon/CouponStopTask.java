/*
 * Sends the form-encoded POST that stops a coupon batch for a shop. The constructor only stores
 * the shop and batch ids. execute adds them to the form, builds the Retrofit service and runs the
 * request on the IO scheduler. The reply, a MotherModel wrapping a Boolean, is delivered to the
 * callback on the main thread.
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

public final class CouponStopTask extends BaseTask<CouponStopTask.CouponStopService> {
    private final String shopId;
    private final String batchId;

    @Override
    public Subscription execute(ResultCallback<?> callback) {
        // The form fields are added here rather than in the constructor, so each call to execute
        // adds shop_id and batch_id again before the map is read.
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("batch_id", this.batchId);
        CouponStopTask.CouponStopService service = (CouponStopTask.CouponStopService)this.createService("https://merchant-api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = this.getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // subscribeOn moves the network call to the IO scheduler, and observeOn sends the result
        // back to the Android main thread for the callback.
        Subscription subscription = service.stopCoupon(urlParams, formParams).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(callback));
        // Throws at once if subscribe returned null, so callers never receive a null Subscription.
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI…del<Boolean?>>(listener))");
        return subscription;
    }

    public interface CouponStopService {
        @POST(value = "/marketing/na/stop")
        @FormUrlEncoded()
        rx.Observable<MotherModel<Boolean>> stopCoupon(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams
        );
    }

    public CouponStopTask(String shopId, String batchId) {
        super();
        this.shopId = shopId;
        this.batchId = batchId;

    }

}
