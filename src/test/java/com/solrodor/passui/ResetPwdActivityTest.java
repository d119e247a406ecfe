/*
 * Signs in with an account that still has its initial password, which must land on
 * ResetPwdActivity with the notice; after dismissing it and entering a new password twice, the
 * sign-in must complete with an open session.
 */
package com.solrodor.passui;

import static com.ralrolix.merchant.start.AppHost.click;
import static com.ralrolix.merchant.start.AppHost.type;
import static org.junit.Assert.assertTrue;

import com.ralrolix.merchant.start.AppHost;
import com.solrodor.libpasscore.PassSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account that must change its initial password (seed merchant02/init0000, only this test). */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    @Test
    public void initialPasswordIsChangedThenSignedIn() {
        SignInScreens.open();
        SignInScreens.signIn("merchant02", "init0000", "{captcha}");
        // Read once so both assertions describe the same screen.
        String screen = AppHost.screen();
        assertTrue(screen, AppHost.top() instanceof ResetPwdActivity);
        assertTrue(screen, screen.contains("为了您的账号安全，首次登录请修改初始密码"));
        click("我知道了");
        type("et_new_pwd", "mine0002");
        type("et_confirm_new_pwd", "mine0002");
        click("btn_modify");
        assertTrue(AppHost.screen(), SignInScreens.opened.contains(SignInScreens.SIGNED_IN));
        assertTrue(PassSdk.isLoggedIn());
    }
}
