/*
 * Builds the form-encoded POST that lists group promotions for the selected shop. One constructor
 * asks for a page of promotions with a given status, and the other searches by name with no
 * paging. Both read the selected shop id from ShopStore when the task is built. execute sends the
 * request on the IO scheduler and delivers a MotherModel wrapping a GroupListModel on the main
 * thread.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.groupcard.task;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.ralrolix.saas.saasmerchant.model.GroupListModel;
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

public final class PromotionListTask extends BaseTask<PromotionListTask.PromotionListService> {
    /**
     * The page size is fixed at 20; type 1 and page 2 send status "1", cur_page "2" and per_page
     * "20".
     */
    public PromotionListTask(int type, int page) {
        super();
        // The shop id is read now, so a shop picked after the task is built is not used by this
        // task.
        addFormParams("shop_id", ShopStore.instance.getSelectedShopId());
        addFormParams("status", String.valueOf(type));
        addFormParams("cur_page", String.valueOf(page));
        addFormParams("per_page", String.valueOf(20));
    }

    /**
     * Search mode sends only shop_id and pt_name, with no status or paging fields.
     */
    public PromotionListTask(String couponName) {
        super();
        Intrinsics.checkParameterIsNotNull(couponName, "couponName");
        addFormParams("shop_id", ShopStore.instance.getSelectedShopId());
        addFormParams("pt_name", couponName);
    }

    @Override
    public Subscription execute(ResultCallback<?> callback) {
        PromotionListTask.PromotionListService service =
                createService("https://merchant-api.example");
        Map<String, String> urlParams = getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // subscribeOn keeps the network call off the main thread, and observeOn sends the
        // GroupListModel reply back to it for the callback.
        Subscription subscription =
                service.fetchPromotions(urlParams, formParams)
                        .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(callback));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI…oupListModel>>(listener))");
        return subscription;
    }

    public interface PromotionListService {
        @POST("/marketing/na/ptlist")
        @FormUrlEncoded
        rx.Observable<MotherModel<GroupListModel>> fetchPromotions(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams);
    }
}
