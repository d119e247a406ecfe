package com.solrodor.passui;

import static com.ralrolix.merchant.start.AppHost.click;
import static com.ralrolix.merchant.start.AppHost.step;
import static com.ralrolix.merchant.start.AppHost.type;
import static com.solrodor.passui.SignInScreens.SIGNED_IN;
import static com.solrodor.passui.SignInScreens.opened;
import static com.solrodor.passui.SignInScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrolix.merchant.start.AppHost;
import com.solrodor.libpasscore.PassSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in screen the app opens without a session (seed: merchant01/pass1234, phone 13800000001). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    @Test
    public void accountPasswordAndCaptchaSignIn() {
        SignInScreens.open();
        signIn("merchant01", "pass1234", "{captcha}");
        assertTrue(AppHost.screen(), opened.contains(SIGNED_IN));
        assertTrue(PassSdk.isLoggedIn());
    }

    @Test
    public void wrongCaptchaShowsTheMessageAndAnEmptyPasswordHoldsTheButton() {
        SignInScreens.open();
        signIn("merchant01", "pass1234", "{captcha}9");
        assertTrue(AppHost.screen(), AppHost.screen().contains("\"图片验证码错误\" [txt_error]"));
        type("et_password", "");
        assertFalse(AppHost.top().findViewById(R.id.btn_login).isEnabled());
        assertFalse(PassSdk.isLoggedIn());
        assertTrue(AppHost.top() instanceof LoginActivity);
    }

    @Test
    public void phoneAndSmsCodeSignIn() {
        SignInScreens.open();
        click("btn_switch");
        type("edt_phone", "13800000001");
        click("btn_send_sms");
        step("type edt_sms_code {sms}");
        click("btn_login");
        assertTrue(AppHost.screen(), opened.contains(SIGNED_IN));
        assertTrue(PassSdk.isLoggedIn());
    }

    @Test
    public void backOnTheSignInScreenClosesTheAppSignedOut() {
        SignInScreens.open();
        SignInScreens.backKey();
        assertTrue(opened.toString(), opened.contains("PassResultActivity merchantpass://login/notifycancel"));
        assertEquals(AppHost.screen(), null, AppHost.top());
        assertFalse(PassSdk.isLoggedIn());
    }
}
