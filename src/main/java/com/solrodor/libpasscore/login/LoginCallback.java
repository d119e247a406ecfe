package com.solrodor.libpasscore.login;

import com.solrodor.libpasscore.callback.ResultCallback;
import com.solrodor.libpasscore.model.LoginTaskModel;

/**
 * Answer of the login calls (password, SMS code, set password). ApiRequest has already stored the
 * returned tokens when onSuccess runs. Every method is optional:
 * - onSuccess hands on to onLoginSuccess unless overridden;
 * - onError(errno, msg, detail) hands on to onFailure(msg) when no answer came (ERRNO_NETWORK),
 *   else to onError(errno, msg);
 * - onResetRequired(token, resetDoc) instead of onError when the account must change its password
 *   first (errno 100012; the token is for PassSdk.setPassword).
 */
public class LoginCallback extends ResultCallback<LoginTaskModel> {

    @Override
    public void onSuccess(LoginTaskModel data) {
        onLoginSuccess(data);
    }

    public void onLoginSuccess(LoginTaskModel data) {}

    @Override
    public void onError(int errorNo, String msg, String detail) {
        if (errorNo == ERRNO_NETWORK) {
            onFailure(msg);
        } else {
            onError(errorNo, msg);
        }
    }

    public void onError(int errorNo, String msg) {}

    public void onFailure(String msg) {}

    public void onResetRequired(String token, String resetDoc) {}
}
