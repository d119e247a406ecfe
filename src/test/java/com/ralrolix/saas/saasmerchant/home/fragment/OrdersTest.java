/*
 * Exercises shop 2001's orders tab through the UI and compares what it shows with the order data
 * held by the server's OrderPaths. The helpers walk a RecyclerView by scrolling it and collecting
 * every visible text. Scrolling also triggers page loads, so cards() yields all order ids in list
 * order. hold() and the tests that swap a route keep the original handler from the server's
 * private exact-path map and put it back, because the server outlives each test. Each test starts
 * with openHome from DashboardTest for the sign-in and shop pick.
 */
package com.ralrolix.saas.saasmerchant.home.fragment;

import static com.ralrolix.merchant.start.AppHost.advance;
import static com.ralrolix.merchant.start.AppHost.back;
import static com.ralrolix.merchant.start.AppHost.click;
import static com.ralrolix.merchant.start.AppHost.enter;
import static com.ralrolix.merchant.start.AppHost.screen;
import static com.ralrolix.merchant.start.AppHost.top;
import static com.ralrolix.merchant.start.AppHost.type;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.SHOP_2001;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.openHome;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.saas.saasmerchant.order.OrderButtonView;
import com.solrodor.commonui.widget.recyclerview.PullToRefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.OrderPaths;
import standin.StandInServer;

/** The orders tab of shop 2001: list, filters, paging, search, detail, remark, cancel, logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Prefix of each card's order id text; cards() strips it off to get the bare id.
     */
    private static final String ID = "订单号：";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHost.server();
    }

    private static String field(String orderId, String key) {
        // One field of the order as the server holds it now, for example status "3" for a
        // completed order.
        return server.paths(OrderPaths.class).order(orderId).get(key).getAsString();
    }

    /** Shop 2001's orders (10001-10026) whose field has the value on the server now. */
    private static TreeSet<String> onServer(String key, String value) {
        TreeSet<String> out = new TreeSet<>();
        // Checks the fixed range 10001 to 10026 one by one; the sorted set can then be compared
        // with the ids a filter shows.
        for (int i = 10001; i <= 10026; i++) if (field(String.valueOf(i), key).equals(value)) out.add(String.valueOf(i));
        return out;
    }

    /**
     * Holds the server's next answer on the path until the latch is counted down or ms have passed
     * (below the app's 10 s read timeout); later ones come as before.
     */
    private static CountDownLatch hold(String path, long ms) {
        // The current handler is read before it is replaced. The replacement reinstalls it on its
        // first call, so only one request is delayed.
        StandInServer.Handler handler = ReflectionHelpers.<Map<String, StandInServer.Handler>>getField(server, "exact").get(path);
        CountDownLatch latch = new CountDownLatch(1);
        server.route(path, req -> {
            // Restored before waiting, so requests arriving in the meantime are served at once by
            // the original.
            server.route(path, handler);
            try {
                // Waits for countDown or the timeout; after a timeout the request still goes
                // ahead, only late.
                latch.await(ms, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The held request is finally answered by the original handler.
            return handler.handle(req);
        });
        return latch;
    }

    private static void openOrders() {
        openHome(SHOP_2001);
        click("tabOrder");
        until(ID + "10026"); // the newest order heads the list
    }

    static RecyclerView list() {
        // The inner RecyclerView of the pull-to-refresh wrapper, which holds the cards.
        return ((PullToRefreshRecyclerView) top().findViewById(R.id.orderListRv)).getPullableRecyclerView().getRecyclerView();
    }

    /**
     * Every text the list shows, scrolling it from the top down (which loads further pages) until
     * stopAt is shown or the end is reached; with no stopAt it goes back to the top after.
     */
    private static List<String> scrollThrough(RecyclerView rv, String stopAt) {
        List<String> seen = new ArrayList<>();
        // Starts from position 0 so that earlier scrolling does not skip the first cards.
        rv.scrollToPosition(0);
        advance(200);
        // At most 300 steps, each collecting texts and stopping at the target or when the list
        // cannot scroll further. Each step waits 200 ms so a next page can load and bind.
        for (int i = 0; i < 300; i++) {
            texts(rv, seen);
            if (seen.contains(stopAt) || !rv.canScrollVertically(1)) break;
            // Half the list's height per step, but at least 1 px even when the height is 0.
            rv.scrollBy(0, Math.max(1, rv.getHeight() / 2));
            advance(200);
        }
        // Without a target the list is left at the top for the next call; with one, the target
        // stays in view.
        if (stopAt == null) rv.scrollToPosition(0);
        advance(200);
        return seen;
    }

    private static void texts(View v, List<String> out) {
        // Depth-first walk that skips invisible or gone views with their children and adds each
        // distinct TextView text once, in first-seen order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && !out.contains(((TextView) v).getText().toString())) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The order ids of the cards, top to bottom. */
    private static List<String> cards(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        // Keeps only texts starting with the id prefix; the text for order 10026 becomes 10026.
        for (String s : scrollThrough(rv, null)) if (s.startsWith(ID)) ids.add(s.substring(ID.length()));
        return ids;
    }

    /** The order's card in the list, scrolled into view. */
    private static View card(String orderId) {
        RecyclerView rv = list();
        // Scrolls until the id text has been seen, then looks among the attached children for the
        // one whose orderIdTv matches exactly.
        scrollThrough(rv, ID + orderId);
        for (int c = 0; c < rv.getChildCount(); c++) {
            TextView idTv = rv.getChildAt(c).findViewById(R.id.orderIdTv);
            if (idTv != null && idTv.getText().toString().equals(ID + orderId)) return rv.getChildAt(c);
        }
        throw new AssertionError("no card " + orderId + "\n" + screen());
    }

    /** The views on the order's card in the list showing that text. */
    private static List<View> onCard(String orderId, String text) {
        ArrayList<View> found = new ArrayList<>();
        card(orderId).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails instead of returning an empty list when the card has no view with that text.
        assertFalse(text + " on " + orderId + "\n" + screen(), found.isEmpty());
        return found;
    }

    static void openDetail(String orderId) {
        // Scrolls the card into view, taps its id text, then waits for the detail's id, which
        // follows the label without the colon.
        scrollThrough(list(), ID + orderId);
        click(ID + orderId);
        until("订单号" + orderId);
    }

    private static RecyclerView detailRows() {
        return ((PullToRefreshRecyclerView) top().findViewById(R.id.orderDetailRv)).getPullableRecyclerView().getRecyclerView();
    }

    static void pick(int filter, String label) {
        // Opens the filter by the view's resource entry name, picks the option by its label, then
        // checks that the filter view now reads that label.
        click(top().getResources().getResourceEntryName(filter));
        click(label);
        advance(200);
        assertEquals(label, ((TextView) top().findViewById(filter)).getText().toString());
    }

    @Test
    public void listShowsTheShopsOrdersNewestFirstAndScrollingPastTwentyLoadsTheRest() {
        openOrders();
        // Only the first page of 20 is loaded before any scrolling.
        assertEquals("one page of 20", 20, list().getAdapter().getItemCount());
        List<String> expected = new ArrayList<>();
        // Expects ids 10026 down to 10001, all 26; cards() scrolls to the end and so loads the
        // other 6.
        for (int i = 10026; i >= 10001; i--) expected.add(String.valueOf(i));
        assertEquals(expected, cards(list()));
    }

    @Test
    public void aFailedFirstLoadShowsItsMessageAndRetryLoadsTheFirstPage() {
        Map<String, StandInServer.Handler> routes = ReflectionHelpers.getField(server, "exact");
        StandInServer.Handler query = routes.get("/trade/na/query");
        // Every order query now fails with OrderPaths.E_VALUE and a message that the app shows as
        // a toast.
        server.route("/trade/na/query", req -> { throw new StandInServer.ApiError(OrderPaths.E_VALUE, "订单查询失败"); });
        try {
            openHome(SHOP_2001);
            click("tabOrder");
            advance(500);
            assertEquals("订单查询失败", AppHost.toast());
        } finally {
            // Restored before the retry, so the retry is answered normally.
            server.route("/trade/na/query", query);
        }
        click("tv_empty_error_retry_btn");
        until(ID + "10026"); // page 1 again, not page 2
    }

    @Test
    public void aNextPageComingAfterTheAppWasLeftIsDroppedWithoutAnError() {
        openOrders();
        // The next query waits up to 2 s, long after the app has been left.
        hold("/trade/na/query", 2000);
        list().scrollBy(0, 100000); // to the end of page 1: page 2 is asked for
        top().onBackPressed();
        top().onBackPressed(); // the second back within two seconds leaves the app
        AppHost.settle(); // the app is gone at once, page 2 comes two seconds later
        // The late page must not surface as a network error toast.
        assertFalse(AppHost.toast(), "网络请求错误".equals(AppHost.toast()));
    }

    @Test
    public void eachStatusFilterShowsOnlyTheOrdersOfThatStatus() {
        openOrders();
        // Each label paired with the status code its orders must have on the server.
        String[][] filters = {{"待支付", "0"}, {"待发货", "1"}, {"待收货", "2"}, {"已完成", "3"}, {"已取消", "4"}};
        for (String[] f : filters) {
            pick(R.id.orderStatusFilterTv, f[0]);
            // Compared as sorted sets, because the list shows the newest order first.
            assertEquals(f[0], onServer("status", f[1]), new TreeSet<>(cards(list())));
        }
        assertTrue(onServer("status", "0").contains("10012")); // not vacuous
    }

    @Test
    public void eachDeliveryFilterShowsOnlyTheOrdersOfThatMethod() {
        openOrders();
        // Labels paired with the dispatch_method codes 0, 1 and 2.
        String[][] filters = {{"快递订单", "0"}, {"同城订单", "1"}, {"自提订单", "2"}};
        for (String[] f : filters) {
            pick(R.id.orderTypeFilterTv, f[0]);
            assertEquals(f[0], onServer("dispatch_method", f[1]), new TreeSet<>(cards(list())));
        }
    }

    @Test
    public void searchByABuyersPhoneFindsTheirOrdersAndAnUnknownPhoneShowsTheEmptyView() {
        openOrders();
        // The list's parent is the page whose title view holds the search icon as its third child.
        View page = (View) top().findViewById(R.id.orderListRv).getParent();
        ((ViewGroup) page.findViewById(R.id.titleView)).getChildAt(2).performClick(); // the search icon
        AppHost.settle();
        type("searchEt", "  ");
        enter("searchEt"); // a blank phone sends nothing (the server would refuse it)
        RecyclerView results = top().findViewById(R.id.searchRv);
        // No error view appears for the blank input.
        assertEquals(View.GONE, ((View) results.getParent()).findViewById(R.id.errorView).getVisibility());

        type("searchEt", "13912345678");
        enter("searchEt");
        // This buyer's phone matches exactly two of shop 2001's orders, 10008 and 10019.
        assertEquals(new TreeSet<>(Arrays.asList("10008", "10019")), new TreeSet<>(cards(results)));

        type("searchEt", "13000000000");
        enter("searchEt");
        // A phone with no orders hides the list while keeping its space, and shows the empty view.
        assertEquals(View.INVISIBLE, results.getVisibility());
        assertEquals(View.VISIBLE, ((View) results.getParent()).findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void detailShowsTheOrdersFieldsAndExpandsItsSkus() {
        openOrders();
        openDetail("10008");
        RecyclerView rows = detailRows();
        // Collects the texts of all detail rows; 187.90 is then looked for inside any of them.
        List<String> shown = scrollThrough(rows, null);
        for (String s : new String[] {"已完成", "快递订单", "王小明", "13912345678", "浙江省杭州市上城区钱江路58号太和广场", "阳光玫瑰葡萄"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        assertTrue(shown.toString(), shown.toString().contains("187.90"));
        assertFalse("collapsed: one SKU", shown.contains("智利车厘子"));

        // Expanding the SKU list brings the second item into the rows.
        click("orderSkuExpandArrowIv");
        shown = scrollThrough(rows, null);
        assertTrue(shown.toString(), shown.contains("阳光玫瑰葡萄") && shown.contains("智利车厘子"));
    }

    @Test
    public void anEmptyRemarkIsRefusedAndAnAddedOneShowsInTheDetail() {
        openOrders();
        openDetail("10026");
        click("添加备注");
        type("addRemarkEt", "  ");
        click("添加");
        // A blank remark is refused in the app, and the server's seller_remark stays empty.
        assertEquals("请填写备注", AppHost.toast());
        assertEquals("", field("10026", "seller_remark"));

        type("addRemarkEt", "周六上午送达");
        click("添加");
        // The remark reaches the server, the detail page stays open and its rows now list the
        // remark.
        assertEquals("添加备注成功", AppHost.toast());
        assertEquals("周六上午送达", field("10026", "seller_remark"));
        assertTrue(screen(), screen().contains("> OrderDetailFragment"));
        assertTrue(scrollThrough(detailRows(), null).contains("周六上午送达"));
    }

    @Test
    public void cancellingAPaidOrderIsRefusedWithTheServersMessageAndAnUnpaidOneMovesUnderCancelled() {
        openOrders();
        openDetail("10010"); // done: the app offers cancel, the server refuses
        click("取消订单");
        click("买家不想要了");
        assertEquals("订单已支付，只能取消待支付的订单", AppHost.toast());
        // Status 3, completed, is unchanged on the server.
        assertEquals("3", field("10010", "status"));
        back();

        // 10025 is unpaid, so cancelling succeeds and the server stores status 4 with the chosen
        // reason.
        openDetail("10025");
        click("取消订单");
        click("重复下单");
        assertEquals("取消成功", AppHost.toast());
        assertEquals("4", field("10025", "status"));
        assertEquals("重复下单", field("10025", "cancel_reason"));
        until("已取消");

        back();
        onCard("10025", "已取消"); // the list has reloaded
        pick(R.id.orderStatusFilterTv, "已取消");
        assertTrue(cards(list()).contains("10025"));
    }

    @Test
    public void aDefaultReasonTappedAfterTheServersReasonsArrivedIsTheOneSent() {
        openOrders();
        OrderButtonView.Companion.setCancelReasons(null); // as on a fresh start: not loaded yet
        OrderButtonView.Companion.setReasonsLoading(false);
        // The reasons request is held for up to 5 s, so the cancel dialog first opens with the
        // default reasons.
        CountDownLatch reasons = hold("/trade/na/getcancelreason", 5000);
        StandInServer.Handler cancelling = ReflectionHelpers.<Map<String, StandInServer.Handler>>getField(server, "exact").get("/trade/na/cancel");
        String[] sent = {null};
        // The cancel route only records the reason it receives and refuses, so no order changes;
        // it is restored in finally.
        server.route("/trade/na/cancel", req -> { // the reason sent, refused so no order changes
            sent[0] = req.param("cancel_reason");
            throw new StandInServer.ApiError(OrderPaths.E_VALUE, "不取消");
        });
        try {
            list().scrollBy(0, list().getHeight()); // new cards: their cancel buttons ask for the reasons
            ArrayList<View> cancel = new ArrayList<>();
            list().findViewsWithText(cancel, "取消订单", View.FIND_VIEWS_WITH_TEXT);
            cancel.get(0).performClick(); // the default reasons, the server's still on their way
            // The server's reasons are released only after the dialog is up, and advance lets them
            // arrive before the tap.
            reasons.countDown();
            advance(200);
            click("商家原因");
        } finally {
            server.route("/trade/na/cancel", cancelling);
        }
        // The default reason that was tapped must be the one sent, even though the server's list
        // arrived in between.
        assertEquals("商家原因", sent[0]);
    }

    @Test
    public void logisticsShowsTheCarrierNumberAndTracesOrNoDataWhenThereAreNone() {
        openOrders();
        // Order 10016 has a tracking number with traces.
        onCard("10016", "查看物流").get(0).performClick();
        until("SF1402600110016");
        List<String> shown = scrollThrough(top().findViewById(R.id.deliveryInfoRv), null);
        int no = shown.indexOf("SF1402600110016"), newest = shown.indexOf("【杭州市】快件已到达 杭州上城营业点，正在派件");
        int oldest = shown.indexOf("【杭州市】顺丰速运 已收取快件，运单号 SF1402600110016");
        // Positions in the collected order must show the number first, then the traces from newest
        // to oldest.
        assertTrue(shown.toString(), shown.contains("顺丰速运") && no >= 0 && newest > no && oldest > newest);

        back();
        // Order 10013 has a number but no traces, so its page must show the no-data text.
        onCard("10013", "查看物流").get(0).performClick();
        until("ZTO7302600113013");
        shown = scrollThrough(top().findViewById(R.id.deliveryInfoRv), null);
        assertTrue(shown.toString(), shown.contains("中通快递") && shown.contains("暂无物流数据"));
    }
}
