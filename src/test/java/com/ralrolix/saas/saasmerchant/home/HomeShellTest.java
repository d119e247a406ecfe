/*
 * Drives the real launch, the sign-in form and the shop pick, then checks the home screen's tabs,
 * back-to-exit, the settings rows, About, log-out and the upgrade offer and download. signIn and
 * waitFor advance AppHost's clock and also sleep in real time, because the splash's delay runs on
 * a real timer. Several tests change the server's seeded app_version entry or its download route
 * and put them back in finally blocks, since the server is shared by all tests. The download test
 * registers Installer with the shadow package manager, so the app's install intent resolves to an
 * activity whose intent can be inspected.
 */
package com.ralrolix.saas.saasmerchant.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrolix.merchant.R;
import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.saas.saasmerchant.SplashActivity;
import com.solrodor.passui.LoginActivity;
import com.solrodor.upgrade.StoragePaths;

import standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The home shell as the app joins it: sign in, pick a shop, then the three tabs, back to leave,
 * settings (logo, nickname, account, About, the upgrade row, log out) and the upgrade download.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * The standard APK MIME type; the install intent and the test's intent filter must both use
     * it.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** Stands for the system's package installer: an activity that takes the install intent. */
    public static final class Installer extends Activity {
    }

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    private static JsonObject android() {
        // Gson hands back the stored member, which the version test edits and then restores.
        return AppHost.server().data().getAsJsonObject("app_version").getAsJsonObject("android");
    }

    /** Launcher, sign-in as merchant01, the shop; the seed's newer version's dialog is left open. */
    private static HomeActivity signIn(String shop) {
        AppHost.launch();
        waitFor(() -> !(AppHost.top() instanceof SplashActivity)); // its one-second timer runs on real time
        // A remembered session skips the form, so the fields are filled only when the username box
        // is on screen.
        if (AppHost.screen().contains("[et_username]")) {
            AppHost.step("type et_username merchant01");
            AppHost.step("type et_password pass1234");
            AppHost.step("type et_captcha {captcha}");
            AppHost.click("btn_login");
            // Either the shop list appears, or home opens directly when a shop is already chosen.
            waitFor(() -> AppHost.screen().contains(shop) || AppHost.top() instanceof HomeActivity);
        }
        // The shop is tapped only when the list is shown; a remembered choice goes straight to
        // home.
        if (AppHost.screen().contains(shop)) AppHost.click(shop);
        waitFor(() -> AppHost.top() instanceof HomeActivity);
        // One more second of app time lets home finish starting, so the seed's upgrade dialog is
        // up when this returns.
        AppHost.advance(1000);
        assertTrue(AppHost.screen(), AppHost.top() instanceof HomeActivity);
        return (HomeActivity) AppHost.top();
    }

    private static void waitFor(BooleanSupplier done) {
        // Makes up to 100 rounds of 100 ms app time plus 50 ms real sleep, so at most 10 s and 5
        // s. It returns quietly on timeout, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHost.advance(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void closeUpgradeDialog() {
        // Dismisses the upgrade offer only when it is showing, so tests also pass when the served
        // version is not newer.
        if (AppHost.screen().contains("立即升级")) AppHost.click("取消");
    }

    private static int page(Activity home) {
        // Current page of the home pager: 0 is the dashboard, 1 orders, 2 settings, as the tab
        // test checks.
        return ((HomeViewPager) home.findViewById(R.id.homeViewPager)).getCurrentItem();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theThreeTabsSwitchThePages() {
        HomeActivity home = signIn("小林鲜果（中山路店）");
        closeUpgradeDialog();
        assertEquals(0, page(home));
        AppHost.click("tabOrder");
        assertEquals(1, page(home));
        AppHost.click("tabSetting");
        assertEquals(2, page(home));
        assertTrue(AppHost.screen(), AppHost.screen().contains("退出登录"));
        AppHost.click("tabHome");
        assertEquals(0, page(home));
    }

    @Test
    public void backTwiceOnHomeLeaves() {
        HomeActivity home = signIn("小林鲜果（中山路店）");
        closeUpgradeDialog();
        AppHost.back();
        // The first back only shows the exit hint and keeps home alive; the second, right after,
        // finishes it.
        assertEquals("再次点击退出应用", AppHost.toast());
        assertFalse(home.isFinishing());
        AppHost.back();
        assertTrue(home.isFinishing() || home.isDestroyed());
        assertFalse(AppHost.top() instanceof HomeActivity);
    }

    @Test
    public void settingsShowTheShopLogoNicknameAndAccount() {
        HomeActivity home = signIn("小林鲜果（滨江店）");
        closeUpgradeDialog();
        AppHost.click("tabSetting");
        AppHost.advance(500);
        assertEquals("小林鲜果", text(home, R.id.tvNickname));
        assertEquals("merchant01", text(home, R.id.tvAccount));
        assertEquals("有新版本", text(home, R.id.tvUpgrade)); // the seed's 1.2.0, as the row reads it
        // The logo comes from the shop's shop_logo on the server (no placeholder is set).
        assertNotNull("no logo loaded", ((ImageView) home.findViewById(R.id.ivUserIcon)).getDrawable());
    }

    @Test
    public void aboutShowsTheVersion() {
        signIn("小林鲜果（中山路店）");
        closeUpgradeDialog();
        AppHost.click("tabSetting");
        AppHost.click("关于");
        assertTrue(AppHost.screen(), AppHost.screen().contains("\"版本 v1.1.0\" [mTvVersion]"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Registers Installer as an activity that answers VIEW with the APK type, so the app's
        // install intent has a target Robolectric can start.
        ComponentName installer = new ComponentName(AppHost.app(), Installer.class);
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(APK_TYPE);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(installer, filter);
        // The exact bytes the server serves as the package, from the seeded package_text.
        byte[] served = android().get("package_text").getAsString().getBytes(StandardCharsets.UTF_8);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // shared storage is there too

        HomeActivity home = signIn("小林鲜果（中山路店）"); // the seed's 1.2.0 is newer than 1.1.0
        String dialog = AppHost.screen();
        assertTrue(dialog, dialog.contains("发现新版本 1.2.0"));
        assertTrue(dialog, dialog.contains("订单列表支持按配送方式筛选"));
        AppHost.click("立即升级");

        // The latest dialog is the download progress; tv_total is resolved by name through idOf.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("/0.01M", ((TextView) progress.findViewById(idOf("tv_total"))).getText().toString());
        assertTrue("kept in the app's own files", StoragePaths.getUpgradeDirectory().startsWith(AppHost.app().getFilesDir().getPath()));
        // The apk is written under the app's own files directory and must equal the served bytes
        // exactly.
        assertArrayEquals(served, Files.readAllBytes(Paths.get(StoragePaths.getUpgradeDirectory(), "app.apk")));
        Activity top = AppHost.top();
        assertTrue(AppHost.screen(), top instanceof Installer);
        Intent install = top.getIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        // The installer reads the package through the intent's content URI, and what it reads must
        // match the served bytes.
        try (InputStream in = top.getContentResolver().openInputStream(install.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            assertArrayEquals(served, out.toByteArray());
        }
        // The installer, not home, is the front activity now.
        assertTrue(home != top);
    }

    @Test
    public void aDownloadAnsweredWithAnErrorStatusFailsAndOpensNoInstaller() {
        // The original handler is taken from the server's private exact-path map so the finally
        // block can restore it.
        Map<String, StandInServer.Handler> routes = ReflectionHelpers.getField(AppHost.server(), "exact");
        StandInServer.Handler download = routes.get("/download/app.apk");
        // Every download now answers 404 with an HTML body.
        AppHost.server().route("/download/app.apk", req -> new StandInServer.Raw(404, "text/html", "<h1>Not Found</h1>".getBytes(StandardCharsets.UTF_8)));
        try {
            HomeActivity home = signIn("小林鲜果（中山路店）");
            AppHost.click("立即升级");
            assertEquals("下载失败", AppHost.toast());
            // The failure leaves home on top, so no installer was started.
            assertTrue(AppHost.screen(), AppHost.top() == home);
        } finally {
            AppHost.server().route("/download/app.apk", download);
        }
    }

    @Test
    public void theSameVersionLeavesTheRowSayingTheAppIsCurrent() {
        JsonObject android = android();
        String seeded = android.get("version").getAsString();
        // Makes the served version equal the app's own 1.1.0, as About shows, so no upgrade is
        // offered.
        android.addProperty("version", "1.1.0");
        try {
            HomeActivity home = signIn("小林鲜果（中山路店）");
            assertFalse(AppHost.screen(), AppHost.screen().contains("立即升级"));
            AppHost.click("tabSetting");
            assertEquals("当前为最新版本", text(home, R.id.tvUpgrade));
        } finally {
            android.addProperty("version", seeded);
        }
    }

    @Test
    public void logOutAsksFirstThenLandsOnSignIn() {
        HomeActivity home = signIn("小林鲜果（中山路店）");
        closeUpgradeDialog();
        AppHost.click("tabSetting");
        AppHost.click("退出登录");
        assertTrue(AppHost.screen(), AppHost.screen().contains("确定要退出登录？"));
        // Cancelling the confirmation keeps home running and on top.
        AppHost.click("取消");
        assertFalse(AppHost.screen().contains("确定要退出登录？"));
        assertTrue(AppHost.top() == home && !home.isFinishing());
        AppHost.click("退出登录");
        AppHost.click("确定");
        // Confirming finishes home and lands on the pass SDK's login screen with its username
        // field.
        assertTrue(home.isFinishing() || home.isDestroyed());
        assertTrue(AppHost.screen(), AppHost.top() instanceof LoginActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains("[et_username]"));
    }

    private static int idOf(String name) {
        // Resolves a view id by resource name in the app's package; getIdentifier gives 0 when no
        // such id exists.
        return AppHost.app().getResources().getIdentifier(name, "id", AppHost.app().getPackageName());
    }
}
