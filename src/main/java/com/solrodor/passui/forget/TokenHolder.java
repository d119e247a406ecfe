/*
 * Holds the token that SmsValidateFragment sets and ResetPasswordFragment reads.
 */
package com.solrodor.passui.forget;

/**
 * - forget password.
 */
public interface TokenHolder {
    void setToken(String token);

    String getToken();
}
