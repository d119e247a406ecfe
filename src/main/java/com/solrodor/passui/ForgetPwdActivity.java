/*
 * Runs the two-step forgotten-password flow in a fragment container: an SMS identity check, then a
 * password reset. Both step fragments use this activity as their TokenHolder, so a token one step
 * sets is the one the other reads. The title-bar back button and the hardware back key share one
 * listener that steps back from reset to identity, or closes the activity from identity.
 */
package com.solrodor.passui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solrodor.passui.base.FragmentContainerActivity;
import com.solrodor.passui.base.SwitchCallback;
import com.solrodor.passui.forget.ResetPasswordFragment;
import com.solrodor.passui.forget.SmsValidateFragment;
import com.solrodor.passui.forget.TokenHolder;

public class ForgetPwdActivity extends FragmentContainerActivity implements TokenHolder {
    private ResetPasswordFragment resetStep;
    private SmsValidateFragment identityStep;
    private String token;
    private View.OnClickListener backListener;

    /**
     * NEW_TASK lets a non-activity context start it too, since start accepts any Context.
     */
    static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.setAction(ForgetPwdActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    private void initBackListener() {
        backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other current fragment, including none, leaves the back press with no
                // effect.
                if (getCurrentFragment() instanceof ResetPasswordFragment) {
                    showFragmentWithTitle(identityStep, "身份验证（1/2）");
                } else if (getCurrentFragment() instanceof SmsValidateFragment) {
                    finish();
                }
            }
        };
        setTitleBarLeftClick(backListener);
    }


    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected void setupContent() {
        resetStep = new ResetPasswordFragment();
        resetStep.setTokenHolder(this);
        identityStep = new SmsValidateFragment();
        identityStep.setTokenHolder(this);
        // The identity step reaches the reset step only through this callback.
        identityStep.setSwitchCallback(new SwitchCallback() {
            @Override
            public void onSwitch() {
                showFragmentWithTitle(resetStep, "更改密码（2/2）");
            }
        });

        showFragmentWithTitle(identityStep, "身份验证（1/2）");
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // backListener is created here, after super.onCreate; onKeyDown calls it and needs it set.
        initBackListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                backListener.onClick(null);
                // super is skipped, so the default back handling does not also run after the
                // listener.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
