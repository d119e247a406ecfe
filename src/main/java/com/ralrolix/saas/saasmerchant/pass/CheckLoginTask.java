/*
 * Sends a form-encoded POST to the login-check endpoint and delivers the parsed user-info response
 * to a callback. execute builds the service, takes query and form parameters from getUrlParams and
 * getFormParams, and returns the Subscription so the caller can cancel the request.
 */
package com.ralrolix.saas.saasmerchant.pass;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.UserInfoModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public final class CheckLoginTask extends BaseTask<CheckLoginTask.LoginApi> {
	@Override
	public Subscription execute(ResultCallback<?> listener) {
		LoginApi loginApi = createService("https://api.example");

		Map<String, String> urlParams = getUrlParams();
		// A null parameter map fails here before any request is built.
		Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
		Map<String, String> formParams = getFormParams();
		Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
		// The request runs and is unsubscribed on the IO scheduler, while results are observed on
		// the Android main thread, so the listener may update views.
		Subscription subscription = loginApi.login(urlParams, formParams)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber(listener));

		Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI\u2026serInfoModel>>(listener))");
		return subscription;
	}


	public interface LoginApi {
		@FormUrlEncoded
		@POST("/account/na/checklogin")
		Observable<MotherModel<UserInfoModel>> login(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);
	}
}
