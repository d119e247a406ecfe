/*
 * Static entry points for the pass UI: init sets up the core SDK and stores a configuration built
 * on the application context, after which the open methods launch register, login, forgot-password
 * and web-page screens. Register and login take their context from PassManager, and both start
 * methods return on a null context, so before init they open nothing.
 */
package com.solrodor.passui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solrodor.libpasscore.PassInitConfig;
import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.logout.PassListener;

public final class PassUiLauncher {

    private static PassListener listener;

    public static void openRegister() {
        RegisterActivity.start(PassManager.getInstance().getContext());
    }

    public static void openLogin(int loginType) {
        Context context = PassManager.getInstance().getContext();
        switch (loginType) {
            // Accepted codes map to a page and a flag: 16777217 and 16777219 open password login,
            // 33554434 and 33554435 open SMS login, and the second of each pair passes alternative
            // true; other values open nothing.
            case 16777217: {
                LoginActivity.startPasswordLogin(context, false);
                break;
            }
            case 33554434: {
                LoginActivity.startSmsLogin(context, false);
                break;
            }
            case 16777219: {
                LoginActivity.startPasswordLogin(context, true);
                break;
            }
            case 33554435: {
                LoginActivity.startSmsLogin(context, true);
                break;
            }
            default: break;
        }
    }

    public static void openForgetPwd(Activity activity) {
        ForgetPwdActivity.start(activity);
    }

    public static void openWebPage(Activity activity, String url, String title) {
        // A null or empty title goes through the one-argument start, which passes an empty title
        // so the title view is hidden.
        if (TextUtils.isEmpty(title)) {
            WebViewActivity.start(activity, url);
        } else {
            WebViewActivity.start(activity, url, title);
        }
    }

    public static void init(Application application, PassInitConfig config) {
        PassSdk.init(application, config);
        PassConfiguration configuration = new PassConfiguration
                .Builder(application.getApplicationContext()).build();
        PassManager.getInstance().setConfiguration(configuration);
    }

    public static void setListener(PassListener listener) {
        PassUiLauncher.listener = listener == null ? new PassListener() : listener;
    }
}
