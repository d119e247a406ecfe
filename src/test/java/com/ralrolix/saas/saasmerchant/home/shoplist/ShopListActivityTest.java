/*
 * Robolectric tests that sign the account merchant01 in through SignInScreens, wait for
 * ShopListActivity, and then check the screen text that AppHost dumps. Each test starts from the
 * shared helper signedInShopList and goes on from the shop list it leaves open. The log-out test
 * swaps the server's captcha-pair handler for a counting wrapper and puts the original back in a
 * finally block.
 */
package com.ralrolix.saas.saasmerchant.home.shoplist;

import static com.ralrolix.merchant.start.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.saas.saasmerchant.home.HomeActivity;
import com.solrodor.libpasscore.PassSdk;
import com.solrodor.passui.LoginActivity;
import com.solrodor.passui.SignInScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** The shop list after a sign-in (seed: merchant01 owns shops 2001 and 2002). */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

    /**
     * Reads AppHost.server() once before any test in the class and discards the value; later tests
     * reach the same server through AppHost.server() again.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    /**
     * Signs in with the seed account and returns the screen dump taken after SignInScreens.until
     * has been given ShopListActivity.
     */
    private static String signedInShopList() {
        SignInScreens.open();
        SignInScreens.signIn("merchant01", "pass1234", "{captcha}");
        SignInScreens.until(ShopListActivity.class);
        return AppHost.screen();
    }

    @Test
    public void showsTheAccountsTwoShops() {
        String screen = signedInShopList();
        // Both shop names must appear. The whole screen text is the assertion message, so a
        // failure shows what was drawn instead.
        assertTrue(screen, screen.contains("小林鲜果（中山路店）") && screen.contains("小林鲜果（滨江店）"));
    }

    @Test
    public void pickingAShopOpensHome() {
        signedInShopList();
        click("小林鲜果（滨江店）");
        SignInScreens.until(HomeActivity.class);
        assertTrue(AppHost.screen(), AppHost.screen().contains("小林鲜果（滨江店）"));
    }

    @Test
    public void logOutReturnsToSignIn() {
        signedInShopList();
        StandInServer server = AppHost.server();
        // Reads the server's private "exact" route map by reflection to get the handler that is
        // currently registered, so it can be wrapped and then restored.
        Map<String, StandInServer.Handler> routes = ReflectionHelpers.getField(server, "exact");
        StandInServer.Handler pair = routes.get("/sfpass/openservice/captchapair");
        AtomicInteger asked = new AtomicInteger();
        // The wrapper counts each captcha-pair request and then delegates to the saved handler, so
        // replies stay unchanged.
        server.route("/sfpass/openservice/captchapair", req -> { asked.incrementAndGet(); return pair.handle(req); });
        try {
            click("退出登录");
            AppHost.settle();
        } finally {
            // Puts the saved handler back on the same path even when the click or settle throws,
            // so later tests do not run through the counter.
            server.route("/sfpass/openservice/captchapair", pair);
        }
        assertTrue(AppHost.screen(), AppHost.top() instanceof LoginActivity);
        assertFalse(PassSdk.isLoggedIn());
        // Exactly one captcha-pair request may happen during log-out. A count of 2 would mean
        // something besides the sign-in page asked for one.
        assertEquals("only the sign-in page's own captcha", 1, asked.get());
    }
}
