package com.solrodor.libpasscore.logout;

import com.solrodor.libpasscore.captcha.CaptchaPairCallback;

/**
 * Listener of PassSdk.logout (PassLogoutRequest), and the one PassUiLauncher.setListener keeps.
 * All methods are optional.
 */
public class PassListener extends CaptchaPairCallback {

    public void onSuccess() {}

    public void onError(int code, String message) {}

    /**
     * Swallows the error by default; PassLogoutRequest reports through onError(code, message).
     */
    @Override
    public void onError(int code, String message, String detail) {}

    public void onTokenReceived(String newToken) {}
}
