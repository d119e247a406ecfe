/*
 * Hosts the password and SMS login pages in a fragment container and lets each page switch to the
 * other. The start intent carries login_type, where 0 picks the password page and 1 the SMS page,
 * plus an alternative flag. Manifest meta-data on this activity decides whether a register link
 * appears in the title bar and whether the password page offers forgot-password. The back key
 * reports a cancelled login, which also finishes the activity.
 */
package com.solrodor.passui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solrodor.libpasscore.notify.ResultNotifier;
import com.solrodor.passui.base.FragmentContainerActivity;
import com.solrodor.passui.base.StepFragment;
import com.solrodor.passui.base.SwitchCallback;
import com.solrodor.passui.login.LoginPwdFragment;
import com.solrodor.passui.login.LoginSmsFragment;

public class LoginActivity extends FragmentContainerActivity {
    private LoginPwdFragment passwordPage;
    private LoginSmsFragment smsPage;

    /**
     * The two package entry points fix loginType to 0 or 1, the only values showPage acts on.
     */
    private static void start(Context context, int loginType, boolean alternative) {
        if (context == null) return;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setAction(LoginActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("login_type", loginType);
        intent.putExtra("alternative", alternative);
        context.startActivity(intent);
    }

    static void startPasswordLogin(Context context, boolean alternative) {
        start(context, 0, alternative);
    }

    static void startSmsLogin(Context context, boolean alternative) {
        start(context, 1, alternative);
    }

    private void showRegisterEntry(boolean hasEntry) {
        // With no entrance the title bar is left untouched, keeping whatever state the base class
        // gave it.
        if (hasEntry) {
            titleBar.setRightText("注册", Color.parseColor("#E7091D"));
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setLeftDrawable(0);
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassUiLauncher.openRegister();
                }
            });
        }
    }


    /**
     * 0 shows passwordPage, which holds the LoginPwdFragment instance. 1 shows smsPage, which
     * holds the LoginSmsFragment instance. Any other value returns without switching.
     */
    private void showPage(int loginType) {
        StepFragment pageToShow;
        switch (loginType) {
            case 0: {
                pageToShow = passwordPage;
                break;
            }
            case 1: {
                pageToShow = smsPage;
                break;
            }
            default: return;
        }

        switchFragment(pageToShow);
    }

    private void initPage() {
        // A missing login_type defaults to 0, the password page.
        showPage(getIntent().getIntExtra("login_type", 0));
        showRegisterEntry(hasRegisterEntrance());
    }

    private boolean hasForgotPwdEntrance() {
        try {
            // Reads this activity's own manifest meta-data; a missing key makes Bundle.getBoolean
            // return false, and a missing meta-data bundle throws a NullPointerException that the
            // catch also turns into false.
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            return activityInfo.metaData.getBoolean("forgot_pwd_entrance");
        } catch (Throwable throwable) {
            return false;
        }
    }

    private boolean hasRegisterEntrance() {
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            return activityInfo.metaData.getBoolean("register_entrance");
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Each page's switch callback goes to the other page. Only passwordPage receives the
     * forgot-password flag.
     */
    @Override
    protected void setupContent() {
        boolean hasForgotPwdEntrance = hasForgotPwdEntrance();
        // The callbacks read the smsPage and passwordPage fields when the switch fires, so smsPage
        // still being null while this callback is created does no harm.
        passwordPage = LoginPwdFragment.newInstance(isAlternative(), hasForgotPwdEntrance, new SwitchCallback() {
            @Override
            public void onSwitch() {
                switchFragment(smsPage);
            }
        });
        smsPage = LoginSmsFragment.newInstance(isAlternative(), new SwitchCallback() {
            @Override
            public void onSwitch() {
                switchFragment(passwordPage);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Cancel is reported under the login source and ResultNotifier finishes the
                // activity; super is skipped so default back handling does not run as well.
                new ResultNotifier("login").notifyCancel(this);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
