/*
 * Runs the first registration step: the user enters a phone number and an SMS code and, when a
 * product name and link are given, must tick an agreement box. The send button is enabled only
 * while FormValidator accepts the number, and a successful send starts its countdown. The next
 * button, the base class's switchButton, is enabled by a field watcher. On click, once the entries
 * pass the checks, it stores the number and code in infoSource and calls switchCallback.onSwitch
 * to move to the next step.
 */
package com.solrodor.passui.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.captcha.CaptchaSmsCallback;
import com.solrodor.libpasscore.model.CaptchaSmsTaskModel;
import com.solrodor.passui.R;
import com.solrodor.passui.PassUiLauncher;
import com.solrodor.passui.base.StepFragment;
import com.solrodor.passui.base.SwitchCallback;
import com.solrodor.passui.util.FormValidator;
import com.solrodor.passui.widget.CountDownButton;
import com.solrodor.passui.widget.FilledFieldsWatcher;
import com.solrodor.passui.widget.QuickDelEditView;

public class RegisterSmsFragment extends StepFragment {
    private CountDownButton countDownButton;
    private TextView errorText;
    private QuickDelEditView phoneEdit;
    private RegisterInfoSource infoSource;
    private QuickDelEditView smsCodeEdit;
    /**
     * The three protocol views stay null unless both a product name and a link are given; a null
     * agreeBox counts as agreed.
     */
    private LinearLayout protocolLayout;
    private CheckBox agreeBox;
    private TextView protocolLinkView;

    /**
     * "is_alternative" is always true for this screen; the product name and link feed
     * setupProtocol.
     */
    public static RegisterSmsFragment newInstance(String productName, String productUrl, SwitchCallback callback) {
        RegisterSmsFragment fragment = new RegisterSmsFragment();
        fragment.setSwitchCallback(callback);
        Bundle args = new Bundle();
        args.putString("pro_name", productName);
        args.putString("pro_url", productUrl);
        args.putBoolean("is_alternative", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_mobile_num;
    }

    public void setInfoSource(RegisterInfoSource infoSource) {
        this.infoSource = infoSource;
    }

    @Override
    protected void initViews() {
        // The fields are looked up before setupSendSms, which attaches a listener to phoneEdit.
        phoneEdit = (QuickDelEditView) rootView.findViewById(R.id.et_phone);
        smsCodeEdit = (QuickDelEditView) rootView.findViewById(R.id.et_sms_code);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        setupSendSms();
        setupNextButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Both run after the base onCreateView; setupSwitchButton watches phoneEdit and
        // smsCodeEdit, which initViews assigns.
        setupProtocol(getArguments().getString("pro_name"), getArguments().getString("pro_url"));
        setupSwitchButton();
        return rootView;
    }

    private void setupProtocol(String productName, final String productUrl) {
        // If either value is empty, the protocol row is left as the layout sets it and no
        // agreement is required.
        if (!TextUtils.isEmpty(productName) && !TextUtils.isEmpty(productUrl)) {
            protocolLayout = (LinearLayout) rootView.findViewById(R.id.ll_protocol);
            agreeBox = (CheckBox) rootView.findViewById(R.id.cb_agree);
            protocolLinkView = (TextView) rootView.findViewById(R.id.tv_protocol_url);
            protocolLayout.setVisibility(View.VISIBLE);
            protocolLinkView.setText(productName);
            protocolLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PassUiLauncher.openWebPage(getActivity(), productUrl, null);
                }
            });
        }
    }

    private void setupSwitchButton() {
        // Disabled until the watcher reports both the phone and code fields filled.
        switchButton.setEnabled(false);
        FilledFieldsWatcher fieldsWatcher = new FilledFieldsWatcher(new FilledFieldsWatcher.Listener() {
            @Override
            public void onEnabled() {
                switchButton.setEnabled(true);
            }

            @Override
            public void onDisabled() {
                switchButton.setEnabled(false);
            }
        });
        fieldsWatcher.watch(phoneEdit, "phone");
        fieldsWatcher.watch(smsCodeEdit, "vcode");
    }

    private void setupSendSms() {
        countDownButton = (CountDownButton) rootView.findViewById(R.id.btn_send_sms);
        // Starts disabled; only an edit to the phone field can enable sending.
        countDownButton.setPublicEnableFlag(false);
        countDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever the phone field holds at click time.
                PassSdk.sendSmsCode(getPhone(), new CaptchaSmsCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage, String errorDebugInfo) {
                        super.onError(errorCode, errorMessage, errorDebugInfo);
                        errorText.setText(errorMessage);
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

    private void setupNextButton() {
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorText.setText(null);
                // The listener acts only when the clicked view has the btn_switch id.
                if (view.getId() == R.id.btn_switch) {
                    String phoneNum = phoneEdit.getEditableText().toString();
                    String smsCode = smsCodeEdit.getEditableText().toString();
                    // Either value empty shows the incomplete-information message and does not
                    // advance.
                    if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(smsCode)) {
                        errorText.setText("请输入完整信息");
                    } else if (agreeBox == null || agreeBox.isChecked()) {
                        if (infoSource != null) {
                            infoSource.setPhone(phoneNum);
                            infoSource.setSmsCode(smsCode);
                        }
                        // Without a switch callback the values are stored but the step does not
                        // change.
                        if (switchCallback != null) {
                            switchCallback.onSwitch();
                        }
                    } else {
                        errorText.setText("请阅读平台协议");
                    }
                }
            }
        });
    }

    private String getPhone() {
        return phoneEdit.getEditableText().toString();
    }
}
