/*
 * First step of the forgot-password flow: the user enters a phone number, requests an SMS code and
 * submits it to get a reset token. The btn_switch view acts as the verify button. A click
 * validates the code and calls PassSdk.validateSmsCode; on success it stores the returned token in
 * the TokenHolder and fires the SwitchCallback so the host can move on. The verify button's
 * enabled state follows a FilledFieldsWatcher over both inputs and the code watcher. The send
 * button follows phone validity and counts down after a successful send.
 */
package com.solrodor.passui.forget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.captcha.CaptchaSmsCallback;
import com.solrodor.libpasscore.validate.ValidateVcodeCallback;
import com.solrodor.libpasscore.model.CaptchaSmsTaskModel;
import com.solrodor.libpasscore.model.ValidateVcodeTaskModel;
import com.solrodor.passui.R;
import com.solrodor.passui.base.StepFragment;
import com.solrodor.passui.util.FormValidator;
import com.solrodor.passui.util.LoadingHelper;
import com.solrodor.passui.widget.CountDownButton;
import com.solrodor.passui.widget.FilledFieldsWatcher;

/**
 * - switchButton and verifyButton both refer to the btn_switch view
 */
public class SmsValidateFragment extends StepFragment {

    // -- views --
    private TextView errorText;
    private EditText smsCodeInput, phoneInput;
    private Button verifyButton;
    private CountDownButton sendSmsButton;
    // -- others --
    private TokenHolder tokenHolder;
    // -- watchers --
    private TextWatcher smsCodeWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This sets the enabled state of btn_switch, the same view the
                    // FilledFieldsWatcher toggles, so both listeners set it after edits to the
                    // code.
                    verifyButton.setEnabled(validateSmsCode(false));
                }
            };

    private boolean validatePhone(EditText inputEt) {
        return FormValidator.isPhoneValid(getActivity(), inputEt, true);
    }

    /**
     * Inverts FormValidator.isSmsCodeInvalid and passes showToast through. It is false for silent
     * checks while typing and true when the user taps verify.
     */
    private boolean validateSmsCode(boolean showToast) {
        return !FormValidator.isSmsCodeInvalid(getActivity(), smsCodeInput, showToast);
    }

    private void watchFields() {
        // switchButton is btn_switch, the same view as verifyButton. This disables the verify
        // button until the watcher reports both fields filled.
        switchButton.setEnabled(false);
        FilledFieldsWatcher fieldsWatcher = new FilledFieldsWatcher(
                new FilledFieldsWatcher.Listener() {
                    @Override
                    public void onEnabled() {
                        switchButton.setEnabled(true);
                    }

                    @Override
                    public void onDisabled() {
                        switchButton.setEnabled(false);
                    }
                }
        );
        fieldsWatcher.watch(phoneInput, "phone");
        fieldsWatcher.watch(smsCodeInput, "smscode");
    }

    private void setupVerifyButton() {
        // Setting a listener here replaces the one StepFragment installed in setupSwitchButton. A
        // tap therefore verifies first instead of switching straight away, while visibility still
        // follows the alternative flag.
        verifyButton = (Button) rootView.findViewById(R.id.btn_switch);
        verifyButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorText.setText(null);
                        verifySmsCode();
                    }
                }
        );
    }

    private void setupSendSmsButton() {
        sendSmsButton = (CountDownButton) rootView.findViewById(R.id.btn_send_sms);
        // The send button starts with its public flag off. phoneWatcher turns the flag on once the
        // phone number passes validation without a toast.
        sendSmsButton.setPublicEnableFlag(false);

        sendSmsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validates again on tap, this time passing true, before clearing the old
                        // error and requesting a code.
                        if (validatePhone(phoneInput)) {
                            errorText.setText(null);
                            // request api
                            requestSmsCode();
                        }
                    }
                }
        );
        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enabled = !FormValidator.isPhoneInvalid(getActivity().getApplicationContext(), phoneInput, false);
                sendSmsButton.setPublicEnableFlag(enabled);
            }
        };
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    private void verifySmsCode() {
        // An invalid code stops here; the loading indicator is shown only after the code passes.
        if (validateSmsCode(true)) {

            // -- verify_sms_code --
            LoadingHelper.show(getActivity());
            String vcode = smsCodeInput.getEditableText().toString();
            PassSdk.validateSmsCode(getPhone(), vcode, new ValidateVcodeCallback() {
                @Override
                public void onSuccess(ValidateVcodeTaskModel data) {
                    LoadingHelper.dismiss();
                    String token = data.getToken();
                    if (tokenHolder != null) {
                        tokenHolder.setToken(token);
                        // The step advances only when a holder is set, a callback is set and the
                        // token read back from the holder is non-empty. Otherwise the user stays
                        // on this step with no error shown.
                        if (switchCallback != null && !TextUtils.isEmpty(tokenHolder.getToken())) {
                            switchCallback.onSwitch();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String msgTitle, String msgBody) {
                    LoadingHelper.dismiss();
                    errorText.setText(msgTitle);
                }
            });
        }
    }

    private String getPhone() {
        return phoneInput.getEditableText().toString();
    }

    // ----------------------- override ----------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_validate;
    }

    public void setTokenHolder(TokenHolder tokenHolder) {
        this.tokenHolder = tokenHolder;
    }

    @Override
    protected void initViews() {
        smsCodeInput = (EditText) rootView.findViewById((R.id.et_sms_code));
        phoneInput = (EditText) rootView.findViewById((R.id.et_mobile_num));
        errorText = (TextView) rootView.findViewById((R.id.tv_error));

        smsCodeInput.addTextChangedListener(smsCodeWatcher);
        setupSendSmsButton();
        setupVerifyButton();
        // Runs after setupVerifyButton, so its disable is the initial state of the shared button.
        watchFields();
    }

    /**
     * Sends to whatever phone text is current and does not validate it itself; the send button's
     * click listener checks the phone before calling this.
     */
    public void requestSmsCode() {

        // -- send_sms_code --
        PassSdk.sendSmsCode(getPhone(), new CaptchaSmsCallback() {
            @Override
            public void onSuccess(CaptchaSmsTaskModel data) {
                // A null model leaves the button unchanged, with no countdown and no error.
                if (data == null) {
                    return;
                }
                // The countdown length comes from the count in the server response.
                sendSmsButton.startCountDown(data.getCount());
            }

            @Override
            public void onFailure(int statusCode, String msgTitle, String msgBody) {
                // A failure writes only the title into the error text and starts no countdown.
                LoadingHelper.dismiss();
                errorText.setText(msgTitle);
            }
        });
    }
}
