/*
 * Runs the SMS-code login screen: the user enters a phone number, asks for a code with the
 * countdown button and submits the number and code to PassSdk.loginWithVcode. The send button's
 * enabled flag follows the phone field: it is first set from a plain non-empty check on the
 * restored number, then after each edit from FormValidator. The login button is enabled only when
 * the field watcher reports the fields filled and the phone is non-empty. A successful login saves
 * the number under "login_user_phone" for prefill, and a required reset opens ResetPwdActivity
 * with that key.
 */
package com.solrodor.passui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.captcha.CaptchaSmsCallback;
import com.solrodor.libpasscore.login.LoginCallback;
import com.solrodor.libpasscore.model.CaptchaSmsTaskModel;
import com.solrodor.libpasscore.model.LoginTaskModel;
import com.solrodor.libpasscore.notify.ResultNotifier;
import com.solrodor.passui.R;
import com.solrodor.passui.ResetPwdActivity;
import com.solrodor.passui.base.StepFragment;
import com.solrodor.passui.base.SwitchCallback;
import com.solrodor.passui.util.AccountStore;
import com.solrodor.passui.util.FormValidator;
import com.solrodor.passui.util.ToastUtil;
import com.solrodor.passui.widget.CountDownButton;
import com.solrodor.passui.widget.FilledFieldsWatcher;
import com.solrodor.passui.widget.QuickDelEditView;

public class LoginSmsFragment extends StepFragment {
    private CountDownButton countDownButton;
    private QuickDelEditView phoneEdit;
    private QuickDelEditView smsCodeEdit;
    private Button loginButton;
    /**
     * Number sent by the most recent login click; the callbacks use it rather than the live field.
     */
    private String phone;
    private TextView errorText;

    /**
     * Only the "is_alternative" flag is passed; unlike the password screen there is no
     * forgot-password option.
     */
    public static LoginSmsFragment newInstance(boolean isAlternative, SwitchCallback callback) {
        LoginSmsFragment fragment = new LoginSmsFragment();
        fragment.setSwitchCallback(callback);
        Bundle args = new Bundle();
        args.putBoolean("is_alternative", isAlternative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_sms;
    }

    @Override
    protected void initViews() {
        // Order matters: setupSendSms reads phoneEdit from restorePhone, and watchLoginFields
        // needs loginButton and smsCodeEdit. The restored number is set before the watcher is
        // added, so its initial send-button state comes from isPhoneValid, not FormValidator.
        restorePhone();
        setupSendSms();
        setupLoginButton();
        errorText = (TextView) rootView.findViewById(R.id.txt_error);
        smsCodeEdit = (QuickDelEditView) rootView.findViewById(R.id.edt_sms_code);
        watchLoginFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        // countDownButton is assigned in initViews, so that must have run before the first resume.
        countDownButton.restoreState();
    }

    private void watchLoginFields() {
        FilledFieldsWatcher fieldsWatcher = new FilledFieldsWatcher(new FilledFieldsWatcher.Listener() {
            @Override
            public void onEnabled() {
                // The watcher's "enabled" alone is not enough; the phone must also be non-empty,
                // the same test used for the send button at setup.
                loginButton.setEnabled(isPhoneValid());
            }

            @Override
            public void onDisabled() {
                loginButton.setEnabled(false);
            }
        });
        fieldsWatcher.watch(phoneEdit, "phone");
        fieldsWatcher.watch(smsCodeEdit, "vcode");
    }

    private void restorePhone() {
        phoneEdit = (QuickDelEditView) rootView.findViewById(R.id.edt_phone);
        // The empty default means no saved number, leaving the field as the layout sets it.
        String phone = AccountStore.load(getActivity(), "login_user_phone", "");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
    }

    private void setupLoginButton() {
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearError();
                phone = phoneEdit.getEditableText().toString();
                String smsCode = smsCodeEdit.getEditableText().toString();
                // Both values must be non-empty or only a toast is shown and no request is made.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)) {
                    // A new callback is made per click; it does not override onFailure, unlike the
                    // password screen.
                    PassSdk.loginWithVcode(phone, smsCode, new LoginCallback() {
                        @Override
                        public void onSuccess(LoginTaskModel result) {
                            // Saving the submitted number lets restorePhone prefill it next time.
                            AccountStore.save(getActivity(), "login_user_phone", phone);
                            new ResultNotifier("login").notifySuccess(getActivity());
                        }

                        @Override
                        public void onError(int code, String message) {
                            showError(message);
                        }

                        @Override
                        public void onResetRequired(String token, String resetDoc) {
                            ResetPwdActivity.start(getActivity(), "login_user_phone", phone, token, resetDoc);
                        }
                    });
                } else {
                    ToastUtil.show(getActivity().getApplicationContext(), "请填入正确信息");
                }
            }
        });
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    private void clearError() {
        errorText.setText("");
        errorText.setVisibility(View.INVISIBLE);
    }


    private void setupSendSms() {
        countDownButton = (CountDownButton) rootView.findViewById(R.id.btn_send_sms);
        // The restored number is only checked for being non-empty here; e.g. a saved "123" enables
        // sending until the first edit, when FormValidator takes over.
        countDownButton.setPublicEnableFlag(isPhoneValid());
        countDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearError();
                // The number is read from the field at click time, not from the phone field, which
                // only login clicks set.
                PassSdk.sendSmsCode(getPhone(), new CaptchaSmsCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage, String errorDebugInfo) {
                        super.onError(errorCode, errorMessage, errorDebugInfo);
                        showError(errorMessage);
                    }

                    @Override
                    public void onSuccess(CaptchaSmsTaskModel result) {
                        super.onSuccess(result);
                        // The countdown starts only with a non-null result, using
                        // result.getCount() as its length.
                        if (result != null) {
                            countDownButton.startCountDown(result.getCount());
                        }
                    }
                });
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit: sending is allowed exactly when FormValidator does
                // not flag the number.
                countDownButton.setPublicEnableFlag(!FormValidator.isPhoneInvalid(getActivity().getApplicationContext(), phoneEdit, false));
            }
        };
        phoneEdit.addTextChangedListener(watcher);
    }

    private String getPhone() {
        return phoneEdit.getEditableText().toString();
    }

    private boolean isPhoneValid() {
        // Only checks that the field is non-empty, not its format.
        return !TextUtils.isEmpty(getPhone());
    }
}
