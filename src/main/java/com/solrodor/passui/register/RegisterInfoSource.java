/*
 * Carries the phone number and SMS code from the SMS step to the password step of registration.
 */
package com.solrodor.passui.register;

public interface RegisterInfoSource {
    void setPhone(String str);

    void setSmsCode(String str);

    String getPhone();

    String getSmsCode();
}
