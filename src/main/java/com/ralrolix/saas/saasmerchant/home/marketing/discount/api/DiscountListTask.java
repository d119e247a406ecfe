/*
 * Sends a form-encoded POST for the selected shop's discount list, either one page filtered by
 * status or a search by discount name. The constructor sets the form fields. execute then builds
 * the service, runs the call on the io scheduler and delivers the MotherModel result on the
 * Android main thread through a ResultSubscriber that wraps the callback.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount.api;

import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.ralrolix.saas.saasmerchant.model.DiscountListModel;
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

public final class DiscountListTask extends BaseTask<DiscountListTask.ListService> {
	public interface ListService {
		@FormUrlEncoded
        @POST("/marketing/na/dislist")
		rx.Observable<MotherModel<DiscountListModel>> fetchList(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);
	}
	
	/**
	 * Page size is fixed at 20, and start is sent unchanged as cur_page; for example, status 1 and
	 * start 2 send status=1, cur_page=2, per_page=20.
	 */
	public DiscountListTask(int status, int start) {
		addFormParams("shop_id", ShopStore.instance.getSelectedShopId());
		addFormParams("status", String.valueOf(status));
		addFormParams("cur_page", String.valueOf(start));
		addFormParams("per_page", String.valueOf(20));
	}

    /**
     * A name search sends no status or paging fields.
     */
    public DiscountListTask(String discountName) {
        addFormParams("shop_id", ShopStore.instance.getSelectedShopId());
        addFormParams("discount_name", discountName);
    }

	@Override
    public Subscription execute(ResultCallback<?> resultCallback) {
		ListService service = createService("https://merchant-api.example");
		// The returned Subscription can be unsubscribed to drop a result that has not arrived yet.
		Subscription observable = service.fetchList(getUrlParams(), getFormParams()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(resultCallback));
        return observable;
	}

}
