/*
 * Sends the form-encoded POST that stops one group promotion. The constructor requires a non-null
 * promotion id and stores it. execute adds the selected shop id and the promotion id as form
 * fields, builds the Retrofit service and runs the request on the IO scheduler. The Boolean reply,
 * wrapped in MotherModel, comes back on the main thread.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.groupcard.task;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;

import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.schedulers.Schedulers;
import rx.Subscription;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public final class PromotionStopTask extends BaseTask<PromotionStopTask.PromotionStopService> {
    private final String promotionId;

    public PromotionStopTask(String id) {
        super();
        // Throws on a null id here, so a missing id fails when the task is built and not later
        // inside execute.
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.promotionId = id;
    }

    @Override
    public Subscription execute(ResultCallback<?> callback) {
        // Unlike PromotionListTask, the shop id is read when the request runs, so it follows the
        // shop selected at that moment.
        addFormParams("shop_id", ShopStore.instance.getSelectedShopId());
        // The stored id is sent as pt_base_id, the same field name PromotionUpdateTask uses for
        // the promotion.
        addFormParams("pt_base_id", promotionId);
        PromotionStopTask.PromotionStopService service =
                createService("https://merchant-api.example");
        Map<String, String> urlParams = getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // Subscribing starts the call; the returned Subscription is how the caller cancels
        // delivery.
        Subscription subscription =
                service.stopPromotion(urlParams, formParams)
                        .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber(callback));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI…odel<Boolean>>(listener))");
        return subscription;
    }

    public interface PromotionStopService {
        @POST("/marketing/na/ptstop")
        @FormUrlEncoded
        rx.Observable<MotherModel<Boolean>> stopPromotion(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams);
    }
}
