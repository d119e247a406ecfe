/*
 * Sends the form-encoded POST that edits a group promotion's rule, SKU limit and mode. The
 * constructor requires the id, rule and mode but lets skuLimit be null. execute builds the form
 * from the selected shop and these values, sends the request on the IO scheduler and delivers a
 * MotherModel wrapping a Boolean to the callback on the main thread.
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

public final class PromotionUpdateTask extends BaseTask<PromotionUpdateTask.PromotionUpdateService> {
    private final String promotionId;
    private final String rule;
    /**
     * The only optional value: when it is null, sku_limit is left out of the request.
     */
    private String skuLimit;
    private final String mode;

    /**
     * The id, rule and mode are checked for null here; skuLimit is not.
     */
    public PromotionUpdateTask( String id,  String rule,  String skuLimit,  String mode) {
        super();
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(rule, "rule");
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        this.promotionId = id;
        this.rule = rule;
        this.skuLimit = skuLimit;
        this.mode = mode;
    }

    @Override
    public Subscription execute(ResultCallback<?> callback) {
        // The shop id is read at execute time, so it follows whichever shop is selected when the
        // request is sent.
        addFormParams("shop_id", ShopStore.instance.getSelectedShopId());
        addFormParams("pt_base_id", promotionId);
        addFormParams("pt_rule", rule);
        // Leaving the field out, rather than sending it empty, keeps a null limit from being
        // posted as a value; for example, skuLimit "5" sends sku_limit=5, and null sends no
        // sku_limit field.
        if (null != skuLimit) {
            addFormParams("sku_limit", skuLimit);
        }
        // The mode is sent as is_mode after the optional limit; field order does not matter in the
        // form map.
        addFormParams("is_mode", mode);
        PromotionUpdateTask.PromotionUpdateService service =
                createService("https://merchant-api.example");
        Map<String, String> urlParams = getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // subscribeOn and observeOn split the work: the request runs on the IO scheduler and the
        // result reaches the callback on the Android main thread.
        Subscription subscription =
                service.updatePromotion(urlParams, formParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber(callback));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI…odel<Boolean>>(listener))");
        return subscription;
    }

    public interface PromotionUpdateService {
        @POST("/marketing/na/ptupdate")
        @FormUrlEncoded
        rx.Observable<MotherModel<Boolean>> updatePromotion(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams);
    }
}
