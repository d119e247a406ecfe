/*
 * Lets the user replace an initial password using a token passed in the start intent. On open it
 * shows the supplied error message in a dialog, and the submit button is enabled and disabled by a
 * FilledFieldsWatcher over both password fields. Submitting checks the pair with FormValidator,
 * then calls PassSdk.setPassword with the token; on success it saves the entered account under the
 * given key, reports a successful login and finishes, while a failure shows the returned message
 * in the error view.
 */
package com.solrodor.passui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.login.LoginCallback;
import com.solrodor.libpasscore.model.LoginTaskModel;
import com.solrodor.libpasscore.notify.ResultNotifier;
import com.solrodor.passui.base.TitleBarActivity;
import com.solrodor.passui.util.AccountStore;
import com.solrodor.passui.util.FormValidator;
import com.solrodor.passui.widget.FilledFieldsWatcher;
import com.solrodor.passui.widget.ErrorDialog;

public class ResetPwdActivity extends TitleBarActivity {
    private String token;
    private String errorMessage;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private TextView errorView;
    private Button submitButton;
    private FilledFieldsWatcher inputWatcher;
    private String inputAccountKey;
    private String inputAccount;

    /**
     * The account and its key are only carried through to AccountStore.save after a successful
     * reset.
     */
    public static void start(Context context, String inputAccountKey, String account, String token, String errorMessage) {
        if (context == null) return;
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.setAction(ResetPwdActivity.class.getName());
        intent.putExtra("token", token);
        intent.putExtra("err_msg", errorMessage);
        intent.putExtra("input_acc", account);
        intent.putExtra("input_acc_key", inputAccountKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    private void initViews() {
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.et_confirm_new_pwd);
        errorView = (TextView) findViewById(R.id.tv_error);
        // submitButton has to be assigned before the watcher exists, because the watcher's
        // callbacks enable and disable it.
        initSubmitButton();
        // Depends on errorMessage, which onCreate reads from the intent before calling initViews.
        showErrorDialog();
        initTitleBar();
        inputWatcher = new FilledFieldsWatcher(new FilledFieldsWatcher.Listener() {
            @Override
            public void onEnabled() {
                submitButton.setEnabled(true);
            }

            @Override
            public void onDisabled() {
                submitButton.setEnabled(false);
            }
        });
        inputWatcher.watch(newPwdInput, "newPwd");
        inputWatcher.watch(confirmPwdInput, "confirmNewPwd");
    }

    private void initTitleBar() {
        titleBar.setTitleContent("修改初始密码");
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showErrorDialog() {
        new ErrorDialog().show(this, errorMessage, "我知道了");
    }

    private void initSubmitButton() {
        submitButton = (Button) findViewById(R.id.btn_modify);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous error first so a stale message does not remain beside a new
                // attempt.
                errorView.setText(null);
                String newPwd = newPwdInput.getEditableText().toString();
                String confirmNewPwd = confirmPwdInput.getEditableText().toString();

                if (TextUtils.isEmpty(confirmNewPwd) || TextUtils.isEmpty(newPwd)) {
                    errorView.setText("请输入完整信息");
                    return;
                }

                if (!validateInputs()) return;

                // Only newPwd is sent; confirmNewPwd serves just the local pair check.
                PassSdk.setPassword(newPwd, token, new LoginCallback() {
                    @Override
                    public void onError(int errorNo, String msg, String url) {
                        errorView.setText(msg);
                    }

                    @Override
                    public void onLoginSuccess(LoginTaskModel data) {
                        // The account is stored before notifying, because notifySuccess finishes
                        // this activity.
                        AccountStore.save(ResetPwdActivity.this, inputAccountKey, inputAccount);
                        // Reported under the login source, since the reset ends in onLoginSuccess.
                        new ResultNotifier("login").notifySuccess(ResetPwdActivity.this);
                        finish();
                    }
                });
            }
        });
    }

    private boolean validateInputs() {
        return FormValidator.isPasswordPairValid(this, newPwdInput, confirmPwdInput, true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read before initViews, which needs errorMessage for the dialog and token for
        // a later submit.
        token = intent.getStringExtra("token");
        errorMessage = intent.getStringExtra("err_msg");
        inputAccount = intent.getStringExtra("input_acc");
        inputAccountKey = intent.getStringExtra("input_acc_key");
        initViews();
    }
}
