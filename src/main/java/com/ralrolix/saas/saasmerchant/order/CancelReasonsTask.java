/*
 * Requests cancel reasons through OrderApi.queryCancelReasons; the task adds no parameters of its
 * own, so it sends only what BaseTask already holds, running the call on the IO scheduler and
 * handing the result to the listener on the main thread.
 */
package com.ralrolix.saas.saasmerchant.order;

import com.ralrolix.saas.saasmerchant.network.BaseTask;

import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Map;

public final class CancelReasonsTask extends BaseTask<OrderApi> {

	@Override
	public Subscription execute(ResultCallback<?> listener) {
		OrderApi service = createService("https://merchant.example");

		Map<String, String> urlParams = getUrlParams();
		Map<String, String> formParams = getFormParams();
		Subscription subscription = service.queryCancelReasons(urlParams, formParams)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber(listener));
		return subscription;

	}

}
