/*
 * Attaches a courier company and a tracking number to an order by posting four form fields to
 * /trade/na/bindexpressno. Construction only stores the values. execute adds them as form
 * parameters, creates the service and subscribes. The request runs on the io scheduler, and
 * ResultSubscriber invokes the callback on the Android main thread.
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
 * 绑定订单的快递单号
 */
public final class BindExpressNoTask extends BaseTask<BindExpressNoTask.BindExpressNoApi> {
    private final String shopId;
    private final String orderId;
    private final String expressCompany;
    private final String expressNo;

    @Override
    public Subscription execute(ResultCallback<?> callback) {
        // No field is optional here, unlike the appointment task; each stored value is passed to
        // addFormParams as given, with no checks.
        this.addFormParams("shop_id", this.shopId);
        this.addFormParams("order_id", this.orderId);
        this.addFormParams("express_company", this.expressCompany);
        this.addFormParams("express_no", this.expressNo);
        BindExpressNoApi api = this.createService("https://api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Map<String, String> formParams = this.getFormParams();
        Subscription result = api.bindExpressNo(urlParams, formParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(callback));
        return result;
    }

    public BindExpressNoTask(String shopid, String orderId, String expressCompany, String expressNo) {
        super();
        this.shopId = shopid;
        this.orderId = orderId;
        this.expressCompany = expressCompany;
        this.expressNo = expressNo;
    }

    /**
     * The response is parsed as MotherModel<Object>, so callers receive the wrapper without a
     * typed payload.
     */
    public interface BindExpressNoApi {
        @FormUrlEncoded
        @POST("/trade/na/bindexpressno")
        Observable<MotherModel<Object>> bindExpressNo(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);
    }
}
