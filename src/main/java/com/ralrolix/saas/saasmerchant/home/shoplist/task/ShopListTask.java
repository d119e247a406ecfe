/*
 * Sends a form-encoded POST for the shop list. The task's URL params go in the query string and
 * its form params, including the common device and session params, go in the body. The request
 * runs on the IO scheduler and the result arrives on the Android main thread through a
 * ResultSubscriber wrapping the caller's callback. The returned Subscription lets the caller
 * cancel it.
 */
package com.ralrolix.saas.saasmerchant.home.shoplist.task;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.ShopListModel;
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

public final class ShopListTask extends BaseTask<ShopListTask.ShopListService> {
    @Override
	public Subscription execute(ResultCallback<?> listener) {
        // The host string equals NetworkAPIs.BASE_HTTP_URL. Unsubscribing also runs on IO, so
        // cancelling from the main thread does no network teardown there.
        Subscription call = createService("https://store.example").getShopList(getUrlParams(), getFormParams()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(listener));
        return call;
    }

    public interface ShopListService {
        @POST("/account/na/shoplist")
        @FormUrlEncoded
        rx.Observable<MotherModel<ShopListModel>> getShopList(@QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);
    }
}
