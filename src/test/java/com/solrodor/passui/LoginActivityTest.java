/*
 * Covers the sign-in screen: password-and-captcha and phone-and-SMS sign-ins, a wrong captcha, the
 * SMS page opened directly and the back key, plus two helpers of the sign-in SDK. Each screen test
 * starts from SignInScreens.open(), which logs out and launches to LoginActivity; success means
 * the recorded opened list holds SIGNED_IN and PassSdk.isLoggedIn() is true.
 */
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

import android.graphics.Bitmap;

import com.ralrolix.merchant.start.AppHost;
import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.image.ImageUtils;
import com.solrodor.libpasscore.model.BaseModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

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
        // The trailing 9 makes the captcha differ from the expected one, so the error must appear
        // in txt_error and no session may open.
        signIn("merchant01", "pass1234", "{captcha}9");
        assertTrue(AppHost.screen(), AppHost.screen().contains("\"图片验证码错误\" [txt_error]"));
        // Clearing the password must disable the login button although the other fields stay
        // filled.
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
    public void smsLoginOpensOnTheSmsPage() {
        SignInScreens.open(); // the app asks for password login
        assertTrue(AppHost.screen(), AppHost.screen().contains("[et_password]"));
        // The flag is passed as it stands; the test only checks that the screen then shows the
        // SMS-code field instead of the password field.
        PassUiLauncher.openLogin(33554434);
        AppHost.settle();
        assertTrue(AppHost.screen(), AppHost.screen().contains("[edt_sms_code]"));
    }

    // The sign-in SDK's helpers

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureStillOver32KbAtQualityZeroComesBackCompressed() {
        // Noise from a fixed seed compresses poorly and gives the same pixels on every run; only
        // the returned width, still 1600, is asserted.
        int[] noise = new int[1600 * 1600];
        Random random = new Random(1);
        // Each pixel is fully opaque with 24 random colour bits.
        for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | random.nextInt(0x1000000);
        Bitmap picture = Bitmap.createBitmap(noise, 1600, 1600, Bitmap.Config.ARGB_8888);
        assertEquals(1600, ImageUtils.compress(picture).getWidth());
    }

    @Test
    public void anAnswerThatIsNoJsonIsNoSuccess() {
        // An HTML error page instead of JSON must parse to a model that is not successful, without
        // an exception.
        assertFalse(BaseModel.fromJson("<html>502 Bad Gateway</html>").isSuccessful());
    }

    @Test
    public void backOnTheSignInScreenClosesTheAppSignedOut() {
        SignInScreens.open();
        SignInScreens.backKey();
        // Back must open the result activity with the cancel URI and leave no activity on top,
        // still signed out.
        assertTrue(opened.toString(), opened.contains("PassResultActivity merchantpass://login/notifycancel"));
        assertEquals(AppHost.screen(), null, AppHost.top());
        assertFalse(PassSdk.isLoggedIn());
    }
}
