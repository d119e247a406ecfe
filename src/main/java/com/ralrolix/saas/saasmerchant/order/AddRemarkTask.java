/*
 * Sends a seller remark for one order: the constructor puts shop id, order id and remark text into
 * the form parameters, and execute passes them with the URL parameters to OrderApi.editRemark,
 * running the call on the IO scheduler and delivering the result to the listener on the main
 * thread.
 */
package com.ralrolix.saas.saasmerchant.order;

import com.ralrolix.saas.saasmerchant.network.BaseTask;

import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Map;

public final class AddRemarkTask extends BaseTask<OrderApi> {

	private final String shopId;
	private final String orderId;
	private final String remarkText;

	public AddRemarkTask(String shopId, String orderId, String remarkText) {
		super();

		this.shopId = shopId;
		this.orderId = orderId;
		this.remarkText = remarkText;

		addFormParams("shop_id",this.shopId);
		addFormParams("order_id",this.orderId);
		addFormParams("seller_remark",this.remarkText);

	}

	@Override
	public Subscription execute(ResultCallback<?> listener) {
		OrderApi service = createService("https://merchant.example");

		Map<String, String> urlParams = getUrlParams();
		Map<String, String> formParams = getFormParams();
		Subscription subscription = service.editRemark(urlParams, formParams)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber(listener));
		// Returned so the caller can unsubscribe before the result arrives.
		return subscription;

	}

}
