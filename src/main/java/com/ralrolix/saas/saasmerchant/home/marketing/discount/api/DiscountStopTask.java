/*
 * Sends a form-encoded POST asking the server to stop one discount, with a Boolean result.
 * Construction keeps only the id. execute adds the shop id and discount id as form fields, runs
 * the call on the io scheduler and hands the result to the callback on the Android main thread.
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

public final class DiscountStopTask extends BaseTask<DiscountStopTask.StopService> {
	public interface StopService {
		@FormUrlEncoded
        @POST("/marketing/na/disstop")
		rx.Observable<MotherModel<Boolean>> stop(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);
	}
	
	/**
	 * Set once in the constructor and sent as discount_id.
	 */
	private final String discountId;
	
	public DiscountStopTask(String id) {
        this.discountId = id;
	}

	@Override
	public Subscription execute(ResultCallback<?> resultCallback) {
		// The shop id is read at execute time, so it is whichever shop is selected then, not when
		// the task was built.
		addFormParams("shop_id", ShopStore.instance.getSelectedShopId());
		addFormParams("discount_id", discountId);
		StopService service = createService("https://merchant-api.example");
		// The returned Subscription can be unsubscribed to drop a pending result.
		Subscription observable = service.stop(getUrlParams(), getFormParams()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(resultCallback));
		return observable;
	}

}
