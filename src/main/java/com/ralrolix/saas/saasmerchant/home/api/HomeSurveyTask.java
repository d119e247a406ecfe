/*
 * Sends the shop id as a form-encoded POST to the survey endpoint and hands the parsed
 * MotherModel<HomeDataModel> to a caller's callback. The constructor stores a non-null shop id. On
 * each run, execute adds that id to the form parameters kept by BaseTask and builds the Retrofit
 * service. It then sends BaseTask's URL and form maps, does the network work on the io scheduler
 * and delivers the result on the Android main thread through a ResultSubscriber wrapping the
 * callback.
 */
package com.ralrolix.saas.saasmerchant.home.api;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.HomeDataModel;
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

public final class HomeSurveyTask extends BaseTask<HomeSurveyTask.SurveyService> {
    private final String shopId;

    @Override
    public Subscription execute(ResultCallback<?> resultCallback) {
        // The id goes in before the maps are read below, so the form body sent carries it.
        addFormParams("shop_id", this.shopId);
        SurveyService service = createService("https://merchant-api.example");
        Map<String, String> urlParams = getUrlParams();
        // The Kotlin intrinsic throws at once if BaseTask hands back a null map, before any
        // request is built.
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // Subscribing and unsubscribing both run on the io scheduler, and results reach the
        // callback on the main thread. The returned Subscription is how the caller cancels the
        // request.
        Subscription subscription = service.postSurvey(urlParams, formParams).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(resultCallback));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026omeDataModel>>(listener))");
        return subscription;
    }

    public HomeSurveyTask(String shopId) {
        Intrinsics.checkParameterIsNotNull(shopId, "shopId");
        this.shopId = shopId;
    }

    /**
     * Retrofit turns the first map into query-string parameters and the second into the
     * url-encoded form body of the POST.
     */
    public interface SurveyService {
        @FormUrlEncoded
        @POST("/trade/na/survey")
        Observable<MotherModel<HomeDataModel>> postSurvey(@QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);
    }
}
