/*
 * Runs the forgot-password flow from the sign-in screen: phone number, SMS code, a new password
 * typed twice, then back on LoginActivity a sign-in with the new password must succeed. The flow
 * changes this account's password, which is why no other test uses it.
 */
package com.solrodor.passui;

import static com.ralrolix.merchant.start.AppHost.click;
import static com.ralrolix.merchant.start.AppHost.step;
import static com.ralrolix.merchant.start.AppHost.type;
import static org.junit.Assert.assertTrue;

import com.ralrolix.merchant.start.AppHost;
import com.solrodor.libpasscore.PassSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password from the sign-in screen (seed merchant03, phone 13800000003, only this test). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    @Test
    public void smsCodeThenNewPasswordThenSignInWithIt() {
        SignInScreens.open();
        click("btn_forgot_pwd");
        type("et_mobile_num", "13800000003");
        click("btn_send_sms");
        step("type et_sms_code {sms}");
        click("btn_switch");
        type("et_new_pwd", "found0003");
        type("et_confirm_new_pwd", "found0003");
        click("btn_confirm");
        // The screen dump is the assertion message, so a failure shows what was on screen.
        assertTrue(AppHost.screen(), AppHost.top() instanceof LoginActivity);

        SignInScreens.signIn("merchant03", "found0003", "{captcha}");
        assertTrue(AppHost.screen(), SignInScreens.opened.contains(SignInScreens.SIGNED_IN));
        assertTrue(PassSdk.isLoggedIn());
    }
}
