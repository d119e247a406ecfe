/*
 * Fetches the couriers configured for one shop with a form-encoded POST to /trade/na/getexpress
 * that carries only shop_id. execute runs the request on the io scheduler. It hands the parsed
 * MotherModel<ExpressModel> to the callback on the Android main thread and returns a Subscription
 * for cancelling.
 */
package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage;

import com.ralrolix.saas.saasmerchant.model.ExpressModel;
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
 * 获取店铺的所有快递
 */
public final class GetExpressTask extends BaseTask<GetExpressTask.GetExpressApi> {
    private final String shopId;

    @Override
    public Subscription execute(ResultCallback<?> callback) {
        this.addFormParams("shop_id", this.shopId);
        GetExpressApi api = this.createService("https://api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Map<String, String> formParams = this.getFormParams();
        Subscription result = api.getExpress(urlParams, formParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(callback));
        return result;
    }

    public GetExpressTask(String shopId) {
        super();
        this.shopId = shopId;
    }

    /**
     * Unlike the booking and binding APIs, the response here is typed as ExpressModel rather than
     * Object.
     */
    public interface GetExpressApi {
        @FormUrlEncoded
        @POST("/trade/na/getexpress")
        Observable<MotherModel<ExpressModel>> getExpress(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);
    }
}
