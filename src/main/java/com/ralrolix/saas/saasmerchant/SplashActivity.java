/*
 * Launch screen that waits one second and then routes by session state. If PassSdk reports no
 * login, it opens the pass login UI. Otherwise SessionManager.login runs, and on success
 * ShopStore.checkShopSelection picks shop list or home through three callbacks; on failure the
 * message is shown and the session is logged out. Every branch finishes the splash. The timer
 * subscription is kept so onDestroy can cancel it.
 */
package com.ralrolix.saas.saasmerchant;

import android.os.Bundle;

import com.ralrolix.saas.saasmerchant.account.SessionManager;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.libpasscore.PassSdk;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public final class SplashActivity extends BaseActivity {
    private Subscription timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The timer emits once, after 1000 ms, and the routing below runs in that single callback.
        timer = Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long it) {
                // Without a login, only the login UI is opened; SessionManager.login is never
                // called.
                if (!PassSdk.isLoggedIn()) {
                    SessionManager.instance.launchPassUi();
                    finish();
                    return;
                }

                SessionManager.instance.login(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // The first and third callbacks open the shop list and the second opens
                        // home; ShopStore decides which outcome each one stands for.
                        ShopStore.instance.checkShopSelection(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                AppRouter.openShopList(SplashActivity.this);
                                finish();
                                return Unit.INSTANCE;
                            }
                        }, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                AppRouter.openHome(SplashActivity.this);
                                finish();
                                return Unit.INSTANCE;
                            }
                        }, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                AppRouter.openShopList(SplashActivity.this);
                                finish();
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        // The error text is shown as a toast, then the session is logged out and
                        // the splash closes without opening another screen.
                        ToastManager.getInstance().show(it);
                        SessionManager.instance.logout();
                        finish();
                        return Unit.INSTANCE;
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaving within the second stops the timer, so no next screen opens after the user left.
        timer.unsubscribe();
        super.onDestroy();
    }
}
