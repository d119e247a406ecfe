package com.solrodor.libpasscore.model;

/**
 * Data of /api/validatesmscode: the token for /api/resetpassword.
 */
public class ValidateVcodeTaskModel {
    private String token;

    public String getToken() {
        return token;
    }
}
