/*
 * Checks the dashboard tab reached through a full sign-in and shop pick. It covers the shop name
 * and today's totals, pull to refresh, a pull with no shop selected, the unpaid-order dot on the
 * orders tab, and the statistics web page with its session cookies. openHome, until and post are
 * static so the orders and splash tests reuse the same sign-in. The red-dot test swaps RxJava's
 * computation scheduler for a TestScheduler before the shop is picked, and resetSchedulers undoes
 * that hook after every test.
 */
package com.ralrolix.saas.saasmerchant.home.fragment;

import static com.ralrolix.merchant.start.AppHost.advance;
import static com.ralrolix.merchant.start.AppHost.click;
import static com.ralrolix.merchant.start.AppHost.screen;
import static com.ralrolix.merchant.start.AppHost.step;
import static com.ralrolix.merchant.start.AppHost.top;
import static com.ralrolix.merchant.start.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralrolix.merchant.R;
import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.solrodor.libpasscore.PassManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.OrderPaths;
import standin.StandInServer;

/** The dashboard (page 0 of the home tabs) as merchant01 reaches it: sign in, pick a shop. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The two shops' display names; openHome waits for these exact texts and taps them.
     */
    public static final String SHOP_2001 = "小林鲜果（中山路店）", SHOP_2002 = "小林鲜果（滨江店）";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHost.server();
    }

    @After
    public void resetSchedulers() {
        // Clears RxJava hooks such as the scheduler swap in the red-dot test, so the next test
        // gets the default schedulers.
        RxJavaHooks.reset();
    }

    /** A fresh start: sign in as merchant01 with the captcha, pick the shop, wait for its dashboard. */
    public static void openHome(String shop, Runnable beforePicking) {
        PassManager.getInstance().logout(); // the SDK's memory outlives a test
        AppHost.launch();
        until("[et_username]");
        type("et_username", "merchant01");
        type("et_password", "pass1234");
        step("type et_captcha {captcha}");
        click("btn_login");
        until(shop);
        // Runs before the shop is tapped, so anything it installs is in place when home starts its
        // work.
        beforePicking.run();
        click(shop);
        until("[tvCount]");
        // The seed's newer version makes the home screen offer an upgrade: not now.
        for (int i = 0; i < 15 && !screen().contains("[cancel]"); i++) advance(200);
        // The dialog is dismissed only if it appeared within the 15 steps of 200 ms (3 s of app
        // time); no dialog is not a failure.
        if (screen().contains("[cancel]")) click("cancel");
    }

    public static void openHome(String shop) {
        // Same sign-in with nothing run before the pick.
        openHome(shop, () -> { });
    }

    /** Lets time pass until the screen shows the text (the splash waits a second of real time). */
    static void until(String text) {
        // Up to 50 steps of 200 ms (10 s of app time), then asserts, printing the screen dump on
        // failure.
        for (int i = 0; i < 50 && !screen().contains(text); i++) advance(200);
        assertTrue(screen(), screen().contains(text));
    }

    static String text(int id) {
        // Text of the view with that id in the top activity; it throws if the view is missing or
        // is not a TextView.
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTheChosenShopAndTheServersCountsAgainAfterAPull() {
        openHome(SHOP_2001);
        advance(500);
        // shop 2001 today: four paid orders (10021-10024), 56430 cents
        assertEquals(screen(), SHOP_2001, text(R.id.tvName));
        // The existing comment's 56430 cents shows as yuan with two decimals: 564.30.
        assertEquals("564.30", text(R.id.tvTime));
        assertEquals("4", text(R.id.tvCount));

        ((TextView) top().findViewById(R.id.tvTime)).setText("");
        ((TextView) top().findViewById(R.id.tvCount)).setText("");
        // The two fields were blanked just before, so matching values after the pull prove they
        // were filled again from the server.
        AppHost.pull("recyclerView");
        advance(1000);
        ViewGroup list = top().findViewById(R.id.recyclerView);
        // The SwipeRefreshLayout is the container's first child, and its refreshing flag must be
        // off once the answer is in.
        assertFalse("the spinner stops", ((SwipeRefreshLayout) list.getChildAt(0)).isRefreshing());
        assertEquals(screen(), "564.30", text(R.id.tvTime));
        assertEquals("4", text(R.id.tvCount));
    }

    @Test
    public void aPullWhileNoShopIsSelectedStopsTheSpinner() {
        openHome(SHOP_2001);
        // The app comes back without its memory (the system ended its process): no shop selected.
        ReflectionHelpers.setStaticField(ShopStore.class, "selectedShopId", null);
        AppHost.pull("recyclerView");
        ViewGroup list = top().findViewById(R.id.recyclerView);
        // The spinner must stop even though no request can be made for a shop.
        assertFalse("the spinner stops", ((SwipeRefreshLayout) list.getChildAt(0)).isRefreshing());
    }

    @Test
    public void redDotShowsWhileTheShopHasAnUnpaidOrderAndGoesWhenThereIsNone() throws IOException {
        TestScheduler minutes = new TestScheduler(); // the dashboard's one-minute poll, on a clock of our own
        // The hook is set before the shop is picked, so the poll that home starts runs on the test
        // clock.
        openHome(SHOP_2002, () -> RxJavaHooks.setOnComputationScheduler(s -> minutes));
        View dot = top().findViewById(R.id.tabOrder).findViewById(R.id.point);
        assertEquals("shop 2002's order 20008 is unpaid", View.VISIBLE, dot.getVisibility());

        StandInServer.Session session = server.newSession("10001");
        // The order is cancelled directly on the server through its form API with a fresh session,
        // not through the app; errno 0 is the expected success.
        String answer = post("/trade/na/cancel", "USS=" + session.uss + "&STOKEN=" + session.stoken
                + "&shop_id=2002&order_id=20008&cancel_reason=" + URLEncoder.encode("买家不想要了", "UTF-8"));
        assertEquals(answer, 0, JsonParser.parseString(answer).getAsJsonObject().get("errno").getAsInt());
        // The dot stays until the next poll, because the app has not asked again yet.
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Moving the test clock one minute fires the poll, and advance then lets its answer reach
        // the dot.
        minutes.advanceTimeBy(1, TimeUnit.MINUTES);
        advance(500);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void dataOpensTheStatisticsPageWithTheSessionCookiesAndLogOutTakesThemAway() {
        openHome(SHOP_2001);
        click("viewData");
        // The screen shows the page as the WebView fetches it, with the cookies the app put in for its host.
        String screen = screen();
        assertTrue(screen, screen.contains("> DataStatFragment"));
        assertTrue(screen, screen.contains("web " + server.baseUrl() + "/stat?shop_id=2001: "));
        // The server records each statistics visit; session_ok on the newest one shows whether the
        // WebView sent a valid session.
        List<Map<String, Object>> visits = server.paths(OrderPaths.class).statVisits();
        Map<String, Object> last = visits.get(visits.size() - 1);
        assertEquals(last.toString(), true, last.get("session_ok"));
        assertTrue(screen, screen.contains("今日订单 4 笔，销售额 ¥564.30"));

        // Back leaves the statistics page, then the settings tab logs out through its
        // confirmation.
        AppHost.back();
        click("tabSetting");
        click("退出登录");
        click("确定");
        assertEquals(null, CookieManager.getInstance().getCookie(server.baseUrl())); // the web view would send them
    }

    static String post(String path, String form) throws IOException {
        // Posts a URL-encoded form straight to the server and returns the body as UTF-8; an error
        // status makes getInputStream throw IOException.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(c.getInputStream());
    }

    private static String read(InputStream in) throws IOException {
        // Reads the whole stream and closes it.
        try (InputStream s = in) {
            return new String(s.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
