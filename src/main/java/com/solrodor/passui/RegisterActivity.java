/*
 * Keeps the phone and SMS code entered during registration, and loads an agreement name and url
 * from this activity's manifest meta-data for the SMS step. The title-bar back button steps from
 * the password page back to the SMS page, or cancels registration from the SMS page, while the
 * hardware back key cancels from either page.
 */
package com.solrodor.passui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solrodor.libpasscore.notify.ResultNotifier;
import com.solrodor.passui.base.FragmentContainerActivity;
import com.solrodor.passui.base.SwitchCallback;
import com.solrodor.passui.register.RegisterInfoSource;
import com.solrodor.passui.register.RegisterPwdFragment;
import com.solrodor.passui.register.RegisterSmsFragment;

/**
 * Two-step registration: RegisterSmsFragment ("注册"), then RegisterPwdFragment ("设置密码"). Both
 * fragments read and write the phone and the SMS code through this activity.
 */
public class RegisterActivity extends FragmentContainerActivity implements RegisterInfoSource {
    private String phone;
    private String smsCode;

    private RegisterSmsFragment smsPage;
    private RegisterPwdFragment passwordPage;

    private View.OnClickListener backListener;
    private String agreementName;
    private String agreementUrl;

    /**
     * NEW_TASK lets PassUiLauncher start it from the application context that PassManager holds.
     */
    static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.setAction(RegisterActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    private void initBackListener() {
        Intent intent = getIntent();

        backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFragment() instanceof RegisterPwdFragment) {
                    showFragmentWithTitle(smsPage, "注册");
                } else if (getCurrentFragment() instanceof RegisterSmsFragment) {
                    // Cancel also finishes this activity through ResultNotifier.
                    ResultNotifier notifier = new ResultNotifier("register");
                    notifier.notifyCancel(RegisterActivity.this);
                }
            }
        };
        setTitleBarLeftClick(backListener);
    }

    private void loadAgreement() {
        try {
            // A missing meta-data bundle throws and the error is swallowed, leaving both agreement
            // fields null; a single missing key leaves just that field null.
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            agreementName = activityInfo.metaData.getString("agreement_name");
            agreementUrl = activityInfo.metaData.getString("agreement_url");
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    protected void setupContent() {
        // Must run before newInstance so the SMS page receives the loaded agreement values.
        loadAgreement();
        smsPage = RegisterSmsFragment.newInstance(agreementName, agreementUrl, new SwitchCallback() {
            @Override
            public void onSwitch() {
                // passwordPage is read when the switch fires, by which time it has been assigned
                // below.
                showFragmentWithTitle(passwordPage, "设置密码");
            }
        });
        passwordPage = new RegisterPwdFragment();
        smsPage.setInfoSource(this);
        passwordPage.setInfoSource(this);
        showFragmentWithTitle(smsPage, "注册");
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getSmsCode() {
        return smsCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Unlike the title-bar button, the hardware back key cancels even from the
                // password page; super is skipped so default back handling does not also run.
                new ResultNotifier("register").notifyCancel(this);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
