/*
 * Last step of the forgot-password flow: the user types a new password twice, and the confirm
 * button sends it with the token from the TokenHolder. initViews finds the two inputs and the
 * error text, attaches the text watchers and wires the button. A click rejects empty fields with a
 * toast, lets FormValidator check the pair, then calls PassSdk.resetPassword. Success is reported
 * through a ResultNotifier tagged "forgot_pwd", and failure puts the returned title into the error
 * text.
 */
package com.solrodor.passui.forget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.network.ApiCallback;
import com.solrodor.libpasscore.notify.ResultNotifier;
import com.solrodor.passui.R;
import com.solrodor.passui.base.StepFragment;
import com.solrodor.passui.util.FormValidator;
import com.solrodor.passui.util.ToastUtil;
import com.solrodor.passui.widget.QuickDelEditView;

public class ResetPasswordFragment extends StepFragment {

    // -- views --
    private TextView errorText;
    private Button confirmButton;
    private QuickDelEditView confirmPwdInput, newPwdInput;

    // -- others --
    private TokenHolder tokenHolder;
    // -- watchers --
    private TextWatcher confirmPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher newPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private boolean checkPasswords(EditText pwd_new, EditText pwd_confirm) {
        return FormValidator.isPasswordPairValid(getActivity(), pwd_new, pwd_confirm, true);
    }

    private void setupConfirmButton() {
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd_new = newPwdInput.getEditableText().toString();
                String pwd_confirm = confirmPwdInput.getEditableText().toString();

                // check
                if (TextUtils.isEmpty(pwd_confirm) || TextUtils.isEmpty(pwd_new)) {
                    ToastUtil.show(getActivity().getApplicationContext(), "请输入完整信息");
                    return;
                }
                // If the pair check fails, the click just returns and nothing is sent.
                if (!checkPasswords(newPwdInput, confirmPwdInput)) {
                    return;
                }

                // call remote
                String token = "";
                if (tokenHolder != null) {
                    token = tokenHolder.getToken();
                }
                PassSdk.resetPassword(pwd_new, token, new ApiCallback() {
                    @Override
                    public void onSuccess(String data) {
                        new ResultNotifier("forgot_pwd").notifySuccess(getActivity());
                    }

                    @Override
                    public void onFailure(int statusCode, String msgTitle, String msgBody) {
                        // Only the failure title is shown; statusCode and msgBody are not used
                        // here.
                        errorText.setText(msgTitle);
                    }
                });
            }
        });
    }

    // -----------------  override -------------------

    @Override
    protected void initViews() {
        newPwdInput = (QuickDelEditView) rootView.findViewById(R.id.et_new_pwd);
        confirmPwdInput = (QuickDelEditView) rootView.findViewById(R.id.et_confirm_new_pwd);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);

        newPwdInput.addTextChangedListener(newPwdWatcher);
        confirmPwdInput.addTextChangedListener(confirmPwdWatcher);
        setupConfirmButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_reset;
    }

    public void setTokenHolder(TokenHolder tokenHolder) {
        this.tokenHolder = tokenHolder;
    }
}
