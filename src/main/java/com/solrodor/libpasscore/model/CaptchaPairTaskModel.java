package com.solrodor.libpasscore.model;

/**
 * Data of /sfpass/openservice/captchapair: the token that goes with the captcha text, and the
 * captcha image as base64 PNG.
 */
public class CaptchaPairTaskModel {
    private String token;
    private String image;

    public String getToken() {
        return token;
    }

    public String getImage() {
        return image;
    }
}
