package com.ralrolix.saas.saasmerchant.home.api;

import app.internal.j;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import d.a.b.a_2;
import d.b_2;
import d.g.d_2;
import d.h_2;
import d.i;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Posts the shop id to the pay-number endpoint; the response wraps a single Integer count.
 */
public final class PayNumTask extends BaseTask<PayNumTask.PayNumService> {
    private final String shopId;

    @Override
    public i createObservable(ResultCallback<?> resultCallback) {
        // Must come before the form map is read below, otherwise shop_id is missing from the
        // posted body.
        addFormParams("shop_id", this.shopId);
        PayNumService service = createService("https://merchant-api.example");
        Map<String, String> urlParams = getUrlParams();
        j.a(urlParams, "urlParams");
        Map<String, String> formParams = getFormParams();
        j.a(formParams, "formParams");
        i subscription = service.postPayNum(urlParams, formParams).b(d_2.b()).c(d_2.b()).a(a_2.a()).b((h_2) new ResultSubscriber(resultCallback));
        j.a(subscription, "createService(NetworkAPI\u2026erModel<Int?>>(listener))");
        return subscription;
    }

    public PayNumTask(String str) {
        j.b(str, "shopId");
        this.shopId = str;
    }

    public interface PayNumService {
        @FormUrlEncoded
        @POST("/trade/na/getpaynum")
        b_2<MotherModel<Integer>> postPayNum(@QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);
    }
}
