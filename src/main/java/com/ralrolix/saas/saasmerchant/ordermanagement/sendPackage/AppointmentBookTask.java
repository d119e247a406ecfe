/*
 * Books a pickup appointment for one order by sending a form-encoded POST to /trade/na/clsbook.
 * The constructor only stores the four strings. execute copies them into the base task's form
 * parameters, builds the Retrofit service and subscribes. The request runs on the RxJava io
 * scheduler, and the result reaches the callback through ResultSubscriber on the Android main
 * thread. The returned Subscription lets the caller unsubscribe.
 */
package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage;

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

/**
 * 预约取件的请求task
 */
public final class AppointmentBookTask extends BaseTask<AppointmentBookTask.AppointmentBookApi> {
    private final String shopId;
    private final String orderId;
    private final String isAppoint;
    private final String expectTime;

    @Override
    public Subscription execute(ResultCallback<?> callback) {
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("order_id", this.orderId);
        this.addFormParams("is_appoint", this.isAppoint);
        // The constant-first equals tolerates a null isAppoint. expect_time is sent only when the
        // flag is exactly "1", so with "0" the form carries just shop_id, order_id and is_appoint.
        if("1".equals(this.isAppoint)) {
            this.addFormParams("expect_time", expectTime);
        }

        AppointmentBookApi api = this.createService("https://api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Map<String, String> formParams = this.getFormParams();
        Subscription result = api.bookAppointment(urlParams, formParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(callback));
        return result;
    }

    public AppointmentBookTask(String shopid, String orderId, String isAppoint, String expectTime) {
        super();

        this.shopId = shopid;
        this.orderId = orderId;
        this.isAppoint = isAppoint;
        this.expectTime = expectTime;
    }

    public interface AppointmentBookApi {
        @FormUrlEncoded
        @POST("/trade/na/clsbook")
        Observable<MotherModel<Object>> bookAppointment(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);
    }
}
