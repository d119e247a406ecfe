/*
 * Sends a form-encoded POST that updates one discount's rule and, optionally, its SKU limit, with
 * a Boolean result. The constructor only stores the values. execute turns them into form fields
 * together with the currently selected shop id, then runs the call on the io scheduler and
 * delivers the result to the callback on the Android main thread.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount.api;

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

public final class DiscountUpdateTask extends BaseTask<DiscountUpdateTask.UpdateService> {
	public interface UpdateService {
		@FormUrlEncoded
        @POST("/marketing/na/disupdate")
		rx.Observable<MotherModel<Boolean>> update(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);
	}
	
	private final String discountId;
	private String discountRule;
	/**
	 * When null, no sku_limit field is sent.
	 */
	private String skuLimit;
	
	public DiscountUpdateTask(String id, String discountRule, String skuLimit) {
        discountId = id;
        this.discountRule = discountRule;
        this.skuLimit = skuLimit;
	}
	
	@Override
    public Subscription execute(ResultCallback<?> resultCallback) {
		// The shop id is taken when execute runs, not when the task is constructed.
		addFormParams("shop_id", ShopStore.instance.getSelectedShopId());
		addFormParams("discount_id", discountId);
		addFormParams("discount_rule", discountRule);
		// sku_limit is optional: a null skuLimit leaves the field out entirely, while
		// discount_rule is always added as given.
		if (skuLimit != null) {
			addFormParams("sku_limit", skuLimit);
		}
		UpdateService service = createService("https://merchant-api.example");
		Subscription observable = service.update(getUrlParams(), getFormParams()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(resultCallback));
        return observable;
	}

}
