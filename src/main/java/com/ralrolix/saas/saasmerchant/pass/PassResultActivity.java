/*
 * Screen that receives the outcome of an external sign-in and, on success, clears the shop store,
 * initialises session cookies and runs the session login. A fresh launch and a re-delivered intent
 * both go through handleLoginResult. After login it opens the shop list, or shows the failure
 * message, logs out and closes.
 */
package com.ralrolix.saas.saasmerchant.pass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralrolix.saas.saasmerchant.AppRouter;
import com.ralrolix.saas.saasmerchant.account.SessionManager;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.solrodor.commonui.toast.ToastManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PassResultActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handleLoginResult();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, handleLoginResult would read the intent the activity was first
		// started with, not this new one.
		setIntent(intent);

		handleLoginResult();
	}

	private final void handleLoginResult() {
		// A cancelled sign-in (<app id>://login/notifycancel) carries the same extra as a successful
		// one; only the path tells them apart, and a cancel just closes this screen.
		if (this.getIntent().getIntExtra("login", 0) != 1 || !String.valueOf(this.getIntent().getData()).endsWith("/notifysuccess")) {
			// Reached when the login extra is absent or not 1, or when the data URI does not end
			// in /notifysuccess; a null URI becomes the string null and also ends here.
			finish();
			return;
		}
		ShopStore.instance.clear();
		SessionManager.instance.initCookies();


		final class SuccessAction extends Lambda implements Function0 {
			SuccessAction() {
				super(0);
			}

			public final void doSuccess() {
				AppRouter.openShopList(PassResultActivity.this);
				PassResultActivity.this.finish();
			}

			@Override
			public Object invoke() {
				doSuccess();
				return Unit.INSTANCE;
			}
		}
		final class FailureAction extends Lambda implements Function1 {
			FailureAction() {
				super(1);
			}

			public final void showMessage(String it) {
				Intrinsics.checkParameterIsNotNull(it, "it");
				ToastManager.getInstance().show(it);
				SessionManager.instance.logout();
				PassResultActivity.this.finish();
			}

			@Override
			public Object invoke(Object o) {
				showMessage((String) o);
				return Unit.INSTANCE;
			}
		}
		// The success action opens the shop list, and the failure action receives a message
		// string; each one finishes this activity.
		SessionManager.instance.login(new SuccessAction(), new FailureAction());
	}
}
