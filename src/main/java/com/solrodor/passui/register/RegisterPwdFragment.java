/*
 * Runs the password step of registration: the user enters a new password twice. A field watcher
 * enables the register button, and a click checks that both entries match. It then calls
 * PassSdk.register with the phone and SMS code taken from infoSource. Success is reported through
 * a "register" ResultNotifier; an SDK error or a mismatch is written to errorText.
 */
package com.solrodor.passui.register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.account.AccountCallback;
import com.solrodor.libpasscore.model.PassAccount;
import com.solrodor.libpasscore.notify.ResultNotifier;
import com.solrodor.passui.R;
import com.solrodor.passui.base.StepFragment;
import com.solrodor.passui.widget.FilledFieldsWatcher;
import com.solrodor.passui.widget.QuickDelEditView;

public class RegisterPwdFragment extends StepFragment {
    private QuickDelEditView confirmPwdEdit;
    /**
     * Set through setInfoSource; while null, register is called with an empty phone and an empty
     * code.
     */
    private RegisterInfoSource infoSource;
    private Button registerButton;
    private QuickDelEditView newPwdEdit;
    private TextView errorText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_pwd;
    }

    public void setInfoSource(RegisterInfoSource infoSource) {
        this.infoSource = infoSource;
    }

    @Override
    protected void initViews() {
        // registerButton must be assigned before the watcher is attached, since its listener
        // enables and disables it.
        setupRegisterButton();
        newPwdEdit = (QuickDelEditView) rootView.findViewById(R.id.et_new_pwd);
        confirmPwdEdit = (QuickDelEditView) rootView.findViewById(R.id.et_confirm_new_pwd);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        FilledFieldsWatcher fieldsWatcher = new FilledFieldsWatcher(new FilledFieldsWatcher.Listener() {
            @Override
            public void onEnabled() {
                registerButton.setEnabled(true);
            }

            @Override
            public void onDisabled() {
                registerButton.setEnabled(false);
            }
        });
        fieldsWatcher.watch(newPwdEdit, "pass1");
        fieldsWatcher.watch(confirmPwdEdit, "pass2");
    }

    private void setupRegisterButton() {
        registerButton = (Button) rootView.findViewById(R.id.btn_register);
        // Starts disabled so it stays off until the watcher reports both password fields filled.
        registerButton.setEnabled(false);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum;
                String smsCode;
                // Clears the previous message so only the result of this click is shown.
                errorText.setText(null);
                String newPwd = newPwdEdit.getEditableText().toString();
                // An exact comparison; e.g. "abc1" and "abc2" skip the request and show the
                // mismatch message.
                if (newPwd.equals(confirmPwdEdit.getEditableText().toString())) {
                    phoneNum = "";
                    smsCode = "";
                    if (infoSource != null) {
                        smsCode = infoSource.getSmsCode();
                        phoneNum = infoSource.getPhone();
                    }
                    PassSdk.register(phoneNum, newPwd, smsCode, new AccountCallback() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            errorText.setText(errorMessage);
                        }

                        @Override
                        public void onAccountReady(PassAccount passAccount) {
                            new ResultNotifier("register").notifySuccess(getActivity());
                        }
                    });
                    // Returning here keeps the mismatch message from overwriting the request path.
                    return;
                }
                errorText.setText("两次输入不正确，请重新输入");
            }
        });
    }
}
