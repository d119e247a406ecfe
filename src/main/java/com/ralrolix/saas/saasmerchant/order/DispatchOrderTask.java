/*
 * Sends an order id, a shop id and a fixed dispatch_method value to OrderApi.takeOverOrder, with
 * the same IO-scheduler call and main-thread delivery to the listener as the other order tasks.
 */
package com.ralrolix.saas.saasmerchant.order;

import com.ralrolix.saas.saasmerchant.network.BaseTask;

import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Map;

public final class DispatchOrderTask extends BaseTask<OrderApi> {

	/**
	 * Takes the order id first and the shop id second, the reverse of AddRemarkTask's argument
	 * order.
	 */
	public DispatchOrderTask(String orderId, String shopId) {
		super();

		addFormParams("order_id", orderId);
		addFormParams("shop_id", shopId);
		addFormParams("dispatch_method", "4");

	}

	@Override
	public Subscription execute(ResultCallback<?> listener) {
		OrderApi service = createService("https://merchant.example");

		Map<String, String> urlParams = getUrlParams();
		Map<String, String> formParams = getFormParams();
		Subscription subscription = service.takeOverOrder(urlParams, formParams)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber(listener));
		return subscription;
	}

}
