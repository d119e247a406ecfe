/*
 * Adapts an RxJava subscriber to a ResultCallback, forwarding start, items, errors and completion,
 * and drops the callback after a terminal event.
 */
package com.solrodor.net.callback;

import rx.Subscriber;

public class ResultSubscriber<M> extends Subscriber<M> {
	private ResultCallback callback;

	public ResultSubscriber(ResultCallback callbackImpl) {
		this.callback = callbackImpl;
	}

	@Override
	public void onCompleted() {
		callback.onComplete();
		callback = null;
	}

	@Override
	public void onError(Throwable e) {
		callback.onFailure(e);
		callback = null;
	}

	@Override
	public void onNext(M m) {
		// Items that arrive after a terminal event are ignored.
		if (callback != null) {
			callback.onSuccess(m);
		}
	}

	@Override
	public void onStart() {
		callback.onStart();
	}

}
