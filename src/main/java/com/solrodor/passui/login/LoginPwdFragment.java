/*
 * Runs the password login screen: the user enters an account, a password and a captcha, and these
 * are sent to PassSdk.loginWithPassword along with the token from the captcha image. initViews
 * wires the login button and its shared callback, prefills the last saved account and looks up the
 * remaining views. It then attaches a field watcher that switches the login button on and off. On
 * success the submitted account is saved under "login_user_name" so the next visit can prefill it.
 * A failure reloads the captcha, and a required reset opens ResetPwdActivity.
 */
package com.solrodor.passui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.login.LoginCallback;
import com.solrodor.libpasscore.model.LoginTaskModel;
import com.solrodor.libpasscore.notify.ResultNotifier;
import com.solrodor.passui.R;
import com.solrodor.passui.PassUiLauncher;
import com.solrodor.passui.ResetPwdActivity;
import com.solrodor.passui.base.StepFragment;
import com.solrodor.passui.base.SwitchCallback;
import com.solrodor.passui.util.AccountStore;
import com.solrodor.passui.util.ToastUtil;
import com.solrodor.passui.widget.CaptchaImageView;
import com.solrodor.passui.widget.FilledFieldsWatcher;
import com.solrodor.passui.widget.PasswordEditor;
import com.solrodor.passui.widget.QuickDelEditView;

public class LoginPwdFragment extends StepFragment {
    private QuickDelEditView accountEdit;
    private QuickDelEditView captchaEdit;
    private PasswordEditor passwordEditor;
    private TextView errorText;
    private CaptchaImageView captchaView;
    /**
     * The account sent by the most recent login click; the callbacks read it so they save or pass
     * on the value actually submitted, even if the field changed since.
     */
    private String account;
    private Button loginButton;
    private TextView forgotPwdView;

    /**
     * The "forgot_pwd" argument is read in onCreateView to decide whether the forgot-password link
     * is shown; "is_alternative" is only stored here.
     */
    public static LoginPwdFragment newInstance(boolean isAlternative, boolean showForgotPwd, SwitchCallback callback) {
        LoginPwdFragment fragment = new LoginPwdFragment();
        fragment.setSwitchCallback(callback);
        Bundle args = new Bundle();
        args.putBoolean("is_alternative", isAlternative);
        args.putBoolean("forgot_pwd", showForgotPwd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    protected void initViews() {
        // Order matters: watchLoginFields uses loginButton and accountEdit, assigned by the first
        // two calls, and captchaEdit and passwordEditor, looked up below.
        setupLoginButton();
        restoreAccount();
        captchaView = (CaptchaImageView) rootView.findViewById(R.id.img_view_captcha);
        errorText = (TextView) rootView.findViewById(R.id.txt_error);
        captchaEdit = (QuickDelEditView) rootView.findViewById(R.id.et_captcha);
        passwordEditor = (PasswordEditor) rootView.findViewById(R.id.et_password);

        watchLoginFields();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupForgotPwd looks views up through rootView, so it must run after the base
        // onCreateView.
        super.onCreateView(inflater, container, savedInstanceState);
        setupForgotPwd(getArguments().getBoolean("forgot_pwd"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads a captcha each time the view is created so an image and its token exist before the
        // first login click.
        captchaView.refresh();
    }

    private void setupForgotPwd(boolean show) {
        // When hidden, forgotPwdView stays null and the link keeps whatever visibility the layout
        // gives it.
        if (!show) {
            return;
        }

        forgotPwdView = (TextView) rootView.findViewById(R.id.btn_forgot_pwd);
        forgotPwdView.setVisibility(View.VISIBLE);
        forgotPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassUiLauncher.openForgetPwd(getActivity());
            }
        });
    }

    private void watchLoginFields() {
        // The listener only toggles the button; which fields count as filled is decided by
        // FilledFieldsWatcher, and the string is the key for each watched field.
        FilledFieldsWatcher fieldsWatcher = new FilledFieldsWatcher(new FilledFieldsWatcher.Listener() {
            @Override
            public void onEnabled() {
                loginButton.setEnabled(true);
            }

            @Override
            public void onDisabled() {
                loginButton.setEnabled(false);
            }
        });
        fieldsWatcher.watch(accountEdit, "account");
        // The password is watched through the inner editor of PasswordEditor, not the wrapper
        // itself.
        fieldsWatcher.watch(passwordEditor.getEditor(), "pwd");
        fieldsWatcher.watch(captchaEdit, "captcha");
    }

    private void restoreAccount() {
        accountEdit = (QuickDelEditView) rootView.findViewById(R.id.et_username);
        // The empty default means nothing was saved, and the field is then left as the layout sets
        // it.
        String account = AccountStore.load(getActivity(), "login_user_name", "");
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
        }
    }

    private void setupLoginButton() {
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        // A single callback instance is reused for every login click.
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess(LoginTaskModel result) {
                AccountStore.save(getActivity(), "login_user_name", account);
                new ResultNotifier("login").notifySuccess(getActivity());
            }

            @Override
            public void onError(int code, String message) {
                showError(message);
            }

            // Only onFailure reloads the captcha, so the retry uses a new image and token; onError
            // keeps the current one.
            @Override
            public void onFailure(String message) {
                showError(message);
                captchaView.refresh();
            }

            @Override
            public void onResetRequired(String token, String resetDoc) {
                // The reset screen receives the store key together with the submitted account, so
                // it can work with the same saved entry.
                ResetPwdActivity.start(getActivity(), "login_user_name", account, token, resetDoc);
            }
        };
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first means an old message never stays next to the result of a new
                // attempt.
                clearError();
                account = accountEdit.getEditableText().toString();
                String pwd = passwordEditor.getEditableText().toString();
                String captcha = captchaEdit.getEditableText().toString();
                // All three values must be non-empty, or no request is made; e.g. account "a",
                // empty password and captcha "x" only shows the toast.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(captcha)) {
                    PassSdk.loginWithPassword(account, pwd, captcha, captchaView.getCaptchaToken(), callback);
                } else {
                    ToastUtil.show(getActivity().getApplicationContext(), "请填入完整信息");
                }
            }
        });
    }

    private void clearError() {
        errorText.setText("");
        // INVISIBLE, not GONE, keeps the error line's space so the form does not shift when
        // messages appear.
        errorText.setVisibility(View.INVISIBLE);
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

}
