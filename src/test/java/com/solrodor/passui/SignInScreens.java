package com.solrodor.passui;

import static com.ralrolix.merchant.start.AppHost.click;
import static com.ralrolix.merchant.start.AppHost.step;
import static com.ralrolix.merchant.start.AppHost.type;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralrolix.merchant.start.AppHost;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the app's start to its sign-in screen, a sign-in there, and the screens it opened. */
public final class SignInScreens {
    /** The screen a successful sign-in hands to, as recorded in {@link #opened}. */
    public static final String SIGNED_IN = "PassResultActivity merchantpass://login/notifysuccess";
    /** "ActivityName data-uri" of every activity created since open(). */
    public static final List<String> opened = new ArrayList<>();
    private static Application recording;

    private SignInScreens() {}

    /** A start without a session (the SDK's memory outlives a test): launcher, splash, LoginActivity. */
    public static void open() {
        com.solrodor.libpasscore.PassManager.getInstance().logout();
        record();
        opened.clear();
        AppHost.launch();
        until(LoginActivity.class);
    }

    /** Lets time pass (the splash waits a second on a real-time timer) until that activity is on top. */
    public static void until(Class<? extends Activity> screen) {
        for (int i = 0; i < 300 && !screen.isInstance(AppHost.top()); i++) AppHost.advance(10);
        if (!screen.isInstance(AppHost.top())) throw new AssertionError("no " + screen.getSimpleName() + "\n" + AppHost.screen());
    }

    /** Account, password and captcha ({captcha}: the one the server printed) on the password page, then 登录. */
    public static void signIn(String account, String password, String captcha) {
        type("et_username", account);
        type("et_password", password);
        step("type et_captcha " + captcha);
        click("btn_login");
    }

    /** The system's back key on the top activity (down and up, as a device sends it). */
    public static void backKey() {
        Activity a = AppHost.top();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.settle();
    }

    private static void record() {
        if (recording == AppHost.app()) return;
        recording = AppHost.app();
        recording.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {
                opened.add(a.getClass().getSimpleName() + " " + a.getIntent().getDataString());
            }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }
}
