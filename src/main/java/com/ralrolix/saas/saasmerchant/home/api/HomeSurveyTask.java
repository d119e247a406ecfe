package com.ralrolix.saas.saasmerchant.home.api;

import app.internal.j;

import com.ralrolix.saas.saasmerchant.model.HomeDataModel;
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
 * Posts the selected shop's id, form-encoded, to the survey endpoint and hands the parsed home
 * data to the caller's callback through a ResultSubscriber.
 */
public final class HomeSurveyTask extends BaseTask<HomeSurveyTask.SurveyService> {
    private final String shopId;

    @Override
    public i createObservable(ResultCallback<?> resultCallback) {
        // Added before getFormParams() is read below, so the posted body carries shop_id; moving
        // it after that read would send the request without it.
        addFormParams("shop_id", this.shopId);
        SurveyService service = createService("https://merchant-api.example");
        Map<String, String> urlParams = getUrlParams();
        j.a(urlParams, "urlParams");
        Map<String, String> formParams = getFormParams();
        j.a(formParams, "formParams");
        i subscription = service.postSurvey(urlParams, formParams).b(d_2.b()).c(d_2.b()).a(a_2.a()).b((h_2) new ResultSubscriber(resultCallback));
        j.a(subscription, "createService(NetworkAPI\u2026omeDataModel>>(listener))");
        return subscription;
    }

    public HomeSurveyTask(String str) {
        j.b(str, "shopId");
        this.shopId = str;
    }

    public interface SurveyService {
        @FormUrlEncoded
        @POST("/trade/na/survey")
        b_2<MotherModel<HomeDataModel>> postSurvey(@QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);
    }
}
