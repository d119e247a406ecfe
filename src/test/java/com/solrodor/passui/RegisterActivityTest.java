/*
 * Registers a phone number no account uses: SMS code, the agreement page (opened and left with
 * back) and its checkbox, and a password typed twice. The app must return to LoginActivity with a
 * session, and a password sign-in with the new phone and password must then succeed.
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

/** Registering a new phone from the sign-in screen's "注册" (13900000055 is in no seed). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    @Test
    public void newPhoneRegistersWithSmsCodeAndPasswordAfterTheAgreement() {
        SignInScreens.open();
        click("注册");
        type("et_phone", "13900000055");
        click("btn_send_sms");
        step("type et_sms_code {sms}");
        click("《用户服务协议》");
        // The agreement link opens a WebViewActivity; back returns to registration before the
        // checkbox is ticked.
        assertTrue(AppHost.top() instanceof WebViewActivity);
        AppHost.back();
        click("cb_agree");
        click("btn_switch");
        type("et_new_pwd", "newshop55");
        type("et_confirm_new_pwd", "newshop55");
        click("btn_register");
        assertTrue(AppHost.screen(), AppHost.top() instanceof LoginActivity);
        assertTrue(PassSdk.isLoggedIn());

        SignInScreens.signIn("13900000055", "newshop55", "{captcha}"); // the new account and password hold
        assertTrue(AppHost.screen(), SignInScreens.opened.contains(SignInScreens.SIGNED_IN));
    }
}
