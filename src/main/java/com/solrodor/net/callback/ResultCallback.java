/*
 * Callback contract for one asynchronous result: start, success value, failure and completion.
 */
package com.solrodor.net.callback;

public interface ResultCallback<M> {

	void onStart();

	void onComplete();

	void onFailure(Throwable e);

	void onSuccess(M m);

}
