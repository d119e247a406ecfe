/*
 * Runs the app from launch through sign-in and the shop pick, then launches it again to check
 * where the splash sends a returning user. Home opens straight away when the chosen shop still
 * belongs to the account. The shop list opens when the server now gives that shop to another
 * owner. The second test edits shared server data and restores it in a finally block, so later
 * tests see the seed.
 */
package com.ralrolix.saas.saasmerchant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.saas.saasmerchant.home.HomeActivity;
import com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest;
import com.ralrolix.saas.saasmerchant.home.shoplist.ShopListActivity;
import com.solrodor.passui.SignInScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash's routing on a later start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() {
        // Obtains the shared server from AppHost once, before any test runs.
        AppHost.server();
    }

    @Test
    public void aSecondStartWithAChosenShopGoesStraightToHome() {
        SignInScreens.open();
        SignInScreens.signIn("merchant01", "pass1234", "{captcha}");
        SignInScreens.until(ShopListActivity.class);
        AppHost.click("小林鲜果（中山路店）");
        SignInScreens.until(HomeActivity.class);

        AppHost.launch();
        SignInScreens.until(HomeActivity.class);
        // The screen opened just before the last one must be the splash, so the relaunch passed
        // through it and went straight to home without sign-in or the shop list.
        assertTrue(SignInScreens.opened.toString(), SignInScreens.opened.get(SignInScreens.opened.size() - 2).startsWith("SplashActivity"));
    }

    @Test
    public void aSecondStartWhoseChosenShopLeftTheAccountGoesToTheShopList() {
        DashboardTest.openHome(DashboardTest.SHOP_2001);

        JsonObject shop = AppHost.server().shop("2001");
        shop.addProperty("owner_uid", "10002"); // the shop now belongs to another account
        try {
            AppHost.launch();
            SignInScreens.until(ShopListActivity.class);
            AppHost.settle();
            assertFalse(AppHost.screen(), AppHost.screen().contains("小林鲜果（中山路店）"));
        } finally {
            // Puts owner 10001 back so later tests still see this shop listed for the signed-in
            // merchant.
            shop.addProperty("owner_uid", "10001");
        }
    }
}
