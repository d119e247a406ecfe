/*
 * Tests the coupon, timed-discount and group-buy screens by driving the UI and reading it back
 * through the fragment tree. page() finds a list tab by its state argument. titles() and card()
 * walk a RecyclerView row by row, scrolling each row into view so it is bound. shownWith(),
 * field() and error() reach into whichever visible screen holds a given input. Tests that hold
 * back IO, swap a route or change seed data put the scheduler, handler or record back in finally
 * blocks, because every test shares one server and its data.
 */
package com.ralrolix.saas.saasmerchant.home.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrolix.merchant.R;
import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest;
import com.ralrolix.saas.saasmerchant.home.marketing.coupon.CouponEditFragment;
import com.ralrolix.saas.saasmerchant.home.marketing.coupon.CouponListFragment;
import com.ralrolix.saas.saasmerchant.home.marketing.discount2.DiscountListFragment;
import com.ralrolix.saas.saasmerchant.home.marketing.group.GroupListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.StandInServer;

/**
 * The marketing area through the app's screens: sign in, pick shop 2001, dashboard card "营销",
 * (signing in first unless the session of an earlier test still holds), then the coupon, discount and group-buy screens against the stand-in server's seed. The server
 * is shared by every test in the JVM, so each test that stops or edits uses its own record.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

    @BeforeClass
    public static void startServer() {
        // Only starts the server. Tests reach it again through AppHost.server() when they need its
        // data or routes.
        AppHost.server();
    }

    // ---- lists by state ----

    @Test
    public void couponTabsListTheShopsCouponsByStateNewestFirstInPagesOf20() {
        open("优惠券");
        // Tab states, as the clicks below pair them: "1" is the tab shown on open, "0" is 待生效 and
        // "2" is 已结束. The first page of "1" holds 20 rows.
        List<String> active = titles(page(CouponListFragment.class, "1"));
        assertEquals(20, active.size());
        assertEquals("新客榴莲满减券28", active.get(0));
        assertEquals("车厘子立减券09", active.get(19));
        AppHost.click("待生效");
        assertEquals(Arrays.asList("会员春节立减券", "春节礼盒满减券", "新客元旦立减券", "元旦水果满减券"),
                titles(page(CouponListFragment.class, "0")));
        AppHost.click("已结束");
        assertEquals(Arrays.asList("中秋礼盒满减券", "新客国庆立减券", "国庆水果满减券"),
                titles(page(CouponListFragment.class, "2")));
    }

    @Test
    public void discountTabsListTheShopsDiscountsByState() {
        open("限时折扣");
        assertEquals(Arrays.asList("车厘子限时折扣", "周末果切特惠", "芒果限时折扣", "冬季水果限时折扣"),
                titles(page(DiscountListFragment.class, "1")));
        AppHost.click("待生效");
        assertEquals(Arrays.asList("春节礼盒特惠", "元旦水果限时折扣"), titles(page(DiscountListFragment.class, "0")));
        AppHost.click("已结束");
        assertEquals(Arrays.asList("中秋果篮特惠", "国庆水果限时折扣"), titles(page(DiscountListFragment.class, "2")));
    }

    @Test
    public void groupTabsListTheShopsGroupBuysByState() {
        open("拼团");
        assertEquals(Arrays.asList("芒果两人拼团", "水果礼盒五人团", "车厘子两人拼团", "榴莲三人拼团"),
                titles(page(GroupListFragment.class, "1")));
        AppHost.click("待生效");
        assertEquals(Arrays.asList("春节礼盒两人拼团", "元旦水果三人团"), titles(page(GroupListFragment.class, "0")));
        AppHost.click("已结束");
        assertEquals(Arrays.asList("中秋果篮两人拼团", "国庆水果三人团"), titles(page(GroupListFragment.class, "2")));
    }

    @Test
    public void couponAmountsSentAsDecimalStringsShowAsTheirAmounts() {
        JsonObject coupon = null;
        // Edits the seed record in place so this coupon is served with decimal-string amounts. The
        // finally block restores the original strings for later tests.
        for (JsonElement e : AppHost.server().data().getAsJsonArray("coupons")) {
            if ("新客榴莲满减券28".equals(e.getAsJsonObject().get("coupon_name").getAsString())) coupon = e.getAsJsonObject();
        }
        String full = coupon.get("full_amount").getAsString(), amount = coupon.get("amount").getAsString();
        coupon.addProperty("full_amount", full + ".00");
        coupon.addProperty("amount", amount + ".00");
        try {
            open("优惠券");
            // The rule text still shows whole amounts. For example, a full amount sent as "70.00"
            // is shown as 70.
            assertEquals("满70元减8元", text(card(page(CouponListFragment.class, "1"), "新客榴莲满减券28"), R.id.tvRule));
        } finally {
            coupon.addProperty("full_amount", full);
            coupon.addProperty("amount", amount);
        }
    }

    @Test
    public void couponAudienceFilterNarrowsTheListAndAllRestoresIt() {
        open("优惠券");
        Fragment active = page(CouponListFragment.class, "1");
        // The audience radio buttons filter the tab that is already open, without leaving it.
        tap(active.getView().findViewById(R.id.rbNewuser));
        assertEquals(Arrays.asList("新客榴莲满减券28", "新客橙子立减券23", "新客榴莲立减券18", "新客橙子满减券13",
                "新客榴莲立减券08", "新客橙子立减券03"), titles(active));
        // A filtered card names its audience in the use-condition line.
        assertEquals("新用户", text(card(active, "新客橙子立减券23"), R.id.tvUseCondition));
        tap(active.getView().findViewById(R.id.rbOther));
        assertEquals(Arrays.asList("会员草莓满减券25", "会员草莓立减券15", "会员草莓立减券05"), titles(active));
        tap(active.getView().findViewById(R.id.rbTotal));
        // Choosing all brings back the full first page of 20.
        assertEquals(20, titles(active).size());
    }

    @Test
    public void scrollingPastTheFirst20CouponsLoadsTheRestThenStops() {
        open("优惠券");
        Fragment active = page(CouponListFragment.class, "1");
        RecyclerView list = recycler(active);
        // A very large scroll reaches the end of the list, which asks for the next page. 20 rows
        // from page one plus 10 more gives the 30 checked below.
        list.scrollBy(0, 1_000_000);
        AppHost.settle();
        List<String> all = titles(active);
        assertEquals(30, all.size());
        assertEquals("苹果满减券01", all.get(29));
        list.scrollBy(0, 1_000_000); // all 30 shown: no third page
        AppHost.settle();
        assertEquals(30, titles(active).size());
    }

    /** A discount list page answered without its total, then a failed pull and a failed next page. */
    @Test
    public void discountListWithoutATotalAndAfterFailedLoadsStillRefreshesAndPages() {
        listWithoutATotalAndFailedLoads("限时折扣", DiscountListFragment.class, "/marketing/na/dislist");
    }

    @Test
    public void groupListWithoutATotalAndAfterFailedLoadsStillRefreshesAndPages() {
        listWithoutATotalAndFailedLoads("拼团", GroupListFragment.class, "/marketing/na/ptlist");
    }

    /**
     * The server leaves out the total: the active tab lists its activities. A pull that fails keeps
     * them and stops the spinner. Scrolling to the end asks for page 2; when that fails, scrolling
     * there again asks for it once more.
     */
    private static void listWithoutATotalAndFailedLoads(String card, Class<? extends Fragment> type, String path) {
        // Keeps the real handler from the server's private route map, both to wrap it and to
        // restore it in finally.
        Map<String, StandInServer.Handler> routes = ReflectionHelpers.getField(AppHost.server(), "exact");
        StandInServer.Handler list = routes.get(path);
        // A one-element array, so the lambda sees the flag as the test flips it later.
        boolean[] failing = {false};
        List<String> pages = new ArrayList<>();
        AppHost.server().route(path, req -> {
            // Records cur_page only for status "1" requests, so loads for other tabs do not enter
            // the list checked at the end.
            if ("1".equals(req.param("status", ""))) pages.add(req.param("cur_page", ""));
            // When failing, the handler throws an API error. Otherwise it calls the real handler
            // and strips total, so paging must work without a total.
            if (failing[0]) throw new StandInServer.ApiError(StandInServer.E_INTERNAL, "服务繁忙");
            JsonObject answer = (JsonObject) list.handle(req);
            answer.remove("total");
            return answer;
        });
        try {
            open(card);
            Fragment active = page(type, "1");
            // Four activities are listed even though the answer has no total.
            assertEquals(4, titles(active).size());

            failing[0] = true;
            AppHost.pull("recyclerView");
            // The pull fails, toasts the network message, and adds a second "1" to the requested
            // pages.
            assertEquals("网络失败，请重试", AppHost.toast());
            List<SwipeRefreshLayout> spinner = new ArrayList<>();
            find(active.getView(), SwipeRefreshLayout.class, spinner);
            // A failed refresh must still clear the spinner, or it would stay spinning over the
            // kept rows.
            assertFalse("the spinner stops", spinner.get(0).isRefreshing());

            RecyclerView rows = recycler(active);
            // The first round asks for page 2 and fails; the second asks again and succeeds.
            // Scrolling up a pixel and back down fires the end-of-list check once more. This gives
            // the pages "1" (open), "1" (pull), "2" (failed) and "2" (retry).
            for (boolean fail : new boolean[] {true, false}) { // to the end, and a last touch there
                failing[0] = fail;
                rows.scrollBy(0, 1_000_000);
                rows.scrollBy(0, -1);
                rows.scrollBy(0, 1);
                AppHost.settle();
            }
            assertEquals(Arrays.asList("1", "1", "2", "2"), pages);
        } finally {
            AppHost.server().route(path, list);
        }
    }

    // ---- search ----

    @Test
    public void couponSearchFindsByPartOfTheNameAndAnEmptySearchAsksForOne() {
        open("优惠券");
        AppHost.click("ivSearch");
        AppHost.enter("etKeyword");
        // Enter with an empty keyword gives the prompt toast.
        assertEquals("请输入优惠券名称", AppHost.toast());
        AppHost.type("etKeyword", "国庆");
        AppHost.enter("etKeyword");
        // Results are read from the visible screen holding the keyword field, not from the tab
        // pages behind it. They span states, since both matches sit under 已结束 in the tab list.
        assertEquals(Arrays.asList("新客国庆立减券", "国庆水果满减券"), titles(shownWith(R.id.etKeyword)));
        AppHost.type("etKeyword", "榴莲国庆");
        AppHost.enter("etKeyword");
        // No name contains the two words together, so the empty-state text is shown.
        assertTrue(AppHost.screen(), AppHost.screen().contains("暂无优惠券"));
    }

    @Test
    public void discountSearchFindsByPartOfTheNameAndAnEmptySearchAsksForOne() {
        open("限时折扣");
        AppHost.click("ivSearch");
        AppHost.enter("etKeyword");
        assertEquals("请输入活动名称", AppHost.toast());
        AppHost.type("etKeyword", "水果");
        AppHost.enter("etKeyword");
        // The substring search returns pending, active and ended discounts together.
        assertEquals(Arrays.asList("元旦水果限时折扣", "冬季水果限时折扣", "国庆水果限时折扣"), titles(shownWith(R.id.etKeyword)));
    }

    @Test
    public void groupSearchFindsByPartOfTheNameAndAnEmptySearchAsksForOne() {
        open("拼团");
        AppHost.click("ivSearch");
        AppHost.enter("etKeyword");
        assertEquals("请输入拼团活动名称", AppHost.toast());
        AppHost.type("etKeyword", "两人");
        AppHost.enter("etKeyword");
        assertEquals(Arrays.asList("春节礼盒两人拼团", "芒果两人拼团", "车厘子两人拼团", "中秋果篮两人拼团"),
                titles(shownWith(R.id.etKeyword)));
    }

    @Test
    public void aCouponSearchStillUnderWayWhenItsScreenGoesAwayIsDropped() {
        open("优惠券");
        AppHost.click("ivSearch");
        AppHost.type("etKeyword", "国庆");
        TestScheduler io = new TestScheduler(); // the search is sent only when the test lets it go
        RxJavaHooks.setOnIOScheduler(s -> io);
        List<Throwable> crashes = new ArrayList<>(); // what would end the app on a device
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Records any exception that reaches the main thread's handler, which is restored in
        // finally.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            AppHost.enter("etKeyword");
            // The screen goes away before the answer (the system closes it, as when the session ends).
            AppHost.top().finish();
            AppHost.settle();
            // Lets the held search go only after the activity has finished, so its answer arrives
            // for a screen that is gone.
            io.triggerActions();
            AppHost.settle();
        } finally {
            RxJavaHooks.reset();
            main.setUncaughtExceptionHandler(before);
        }
        // An empty list means no error reached the main thread while the late answer was handled.
        assertEquals("[]", crashes.toString());
    }

    // ---- stop ----

    @Test
    public void stoppingACouponAsksThenShowsItStopped() {
        open("优惠券");
        AppHost.click("待生效");
        stop(page(CouponListFragment.class, "0"), "春节礼盒满减券", "确定要停止发放此优惠券吗？", "停止发放成功", R.id.tvUpdate);
    }

    @Test
    public void stoppingADiscountAsksThenShowsItStopped() {
        open("限时折扣");
        stop(page(DiscountListFragment.class, "1"), "周末果切特惠", "确定要停止此限时折扣活动吗？", "停止成功", R.id.tvUpdate);
    }

    @Test
    public void stoppingAGroupBuyAsksThenShowsItStopped() {
        open("拼团");
        stop(page(GroupListFragment.class, "1"), "水果礼盒五人团", "确定要停止此拼团活动吗？", "停止成功", R.id.tvModify);
    }

    /** Stops the card's activity: the question, 确定, the toast; the card then hides stop and edit. */
    private static void stop(Fragment list, String title, String question, String toast, int editButton) {
        // tvDelete is each card's stop button. tap() fails with the screen dump if it is hidden.
        tap(card(list, title).findViewById(R.id.tvDelete));
        assertTrue(AppHost.screen(), AppHost.screen().contains(question));
        AppHost.click("确定");
        assertEquals(toast, AppHost.toast());
        // The card is looked up again, because the list redraws its rows after the stop.
        View stopped = card(list, title);
        assertEquals(View.GONE, stopped.findViewById(R.id.tvDelete).getVisibility());
        // The edit button id differs by type: tvUpdate on coupons and discounts, tvModify on group
        // buys.
        assertEquals(View.GONE, stopped.findViewById(editButton).getVisibility());
    }

    // ---- edit ----

    @Test
    public void editingACouponsLimitsShowsTheNewLimitsInTheList() {
        open("优惠券");
        Fragment active = page(CouponListFragment.class, "1");
        tap(card(active, "西瓜立减券27").findViewById(R.id.tvUpdate));
        // The form opens filled with the coupon's current total.
        assertEquals("1500", ((TextView) field(R.id.etSendNumber)).getText().toString());
        AppHost.type("etSendNumber", "321");
        AppHost.type("etPersonNumber", "7");
        AppHost.click("tvCommit");
        assertEquals("修改成功", AppHost.toast());
        View edited = card(active, "西瓜立减券27");
        // The list shows both counts with a 张 suffix.
        assertEquals("321张", text(edited, R.id.tvTotal));
        assertEquals("7张", text(edited, R.id.tvLimit));
    }

    @Test
    public void couponEditShowsEachFieldsMessageForEmptyAndOutOfRangeValuesAndSendsNothing() {
        open("优惠券");
        Fragment active = page(CouponListFragment.class, "1");
        tap(card(active, "新客榴莲满减券28").findViewById(R.id.tvUpdate));
        AppHost.type("etSendNumber", "");
        AppHost.type("etPersonNumber", "");
        AppHost.click("tvCommit");
        // Each empty field shows its own message under itself.
        assertEquals("请输入优惠券总数量", error(R.id.etSendNumber));
        assertEquals("请输入每人限领数量", error(R.id.etPersonNumber));
        // Out of range: a total of 100000001 is above 100000000, and a per-person limit of 0 is
        // below 1.
        AppHost.type("etSendNumber", "100000001");
        AppHost.type("etPersonNumber", "0");
        AppHost.click("tvCommit");
        assertEquals("优惠券总数量请输入1～100000000", error(R.id.etSendNumber));
        assertEquals("每人限领数量请输入1~99", error(R.id.etPersonNumber));
        // The form stays open, and after going back the card still shows its old total of 1550, so
        // nothing was saved.
        assertTrue(AppHost.screen(), shown(CouponEditFragment.class) != null);
        AppHost.back();
        assertEquals("1550张", text(card(active, "新客榴莲满减券28"), R.id.tvTotal));
    }

    @Test
    public void editingADiscountsRuleShowsTheNewRuleInTheList() {
        open("限时折扣");
        AppHost.click("待生效");
        Fragment pending = page(DiscountListFragment.class, "0");
        assertEquals("不限购", text(card(pending, "春节礼盒特惠"), R.id.tvRule));
        tap(card(pending, "春节礼盒特惠").findViewById(R.id.tvUpdate));
        // rbHasRule switches on a per-person limit. With none set, the card reads 不限购.
        AppHost.click("rbHasRule");
        AppHost.type("etSkuLimit", "6");
        AppHost.click("tvCommit");
        assertEquals("修改成功", AppHost.toast());
        assertEquals("每人限购6件", text(card(pending, "春节礼盒特惠"), R.id.tvRule));
    }

    @Test
    public void editingAGroupBuysRuleShowsTheNewRuleInTheList() {
        open("拼团");
        AppHost.click("待生效");
        Fragment pending = page(GroupListFragment.class, "0");
        assertEquals("不限购", text(card(pending, "春节礼盒两人拼团"), R.id.tvRule));
        tap(card(pending, "春节礼盒两人拼团").findViewById(R.id.tvModify));
        AppHost.click("rbHasRule");
        AppHost.type("etSkuLimit", "4");
        AppHost.click("tvCommit");
        assertEquals("修改成功", AppHost.toast());
        assertEquals("每人限购4件", text(card(pending, "春节礼盒两人拼团"), R.id.tvRule));
    }

    // ---- the user's way in, and reading the screen ----

    /** Signs in as merchant01, picks 小林鲜果（中山路店）, opens 营销 and then the named card. */
    private static void open(String card) {
        DashboardTest.openHome(DashboardTest.SHOP_2001);
        AppHost.click("营销");
        AppHost.click(card);
    }

    private static void tap(View v) {
        // Fails early with the screen dump when the view is hidden, since performClick would still
        // run the listener on a hidden view.
        assertTrue("not shown: " + v + "\n" + AppHost.screen(), v.isShown());
        v.performClick();
        AppHost.settle();
    }

    /**
     * Collects fragments depth-first from the top activity, so tab pages nested in a host
     * fragment's child manager are found.
     */
    private static List<Fragment> fragments() {
        List<Fragment> out = new ArrayList<>();
        collect(((FragmentActivity) AppHost.top()).getSupportFragmentManager(), out);
        return out;
    }

    private static void collect(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            // Null entries and fragments that are no longer added are skipped, and so are their
            // children.
            if (f == null || !f.isAdded()) continue;
            out.add(f);
            collect(f.getChildFragmentManager(), out);
        }
    }

    /** The tab page of that list type for a state ("state" for coupons, "status" for the others). */
    private static Fragment page(Class<? extends Fragment> type, String state) {
        for (Fragment f : fragments()) {
            if (!type.isInstance(f) || f.getArguments() == null) continue;
            // Coupons keep their tab under "state" and the others under "status". String.valueOf
            // lets an int or a String argument match "1".
            Object s = f.getArguments().get(f.getArguments().containsKey("state") ? "state" : "status");
            if (state.equals(String.valueOf(s))) return f;
        }
        throw new AssertionError("no " + type.getSimpleName() + " for state " + state + "\n" + AppHost.screen());
    }

    private static Fragment shown(Class<? extends Fragment> type) {
        // Returns the first visible fragment of the type, or null. This is used to check that a
        // screen is still open.
        for (Fragment f : fragments()) if (type.isInstance(f) && f.isVisible()) return f;
        return null;
    }

    /** The visible fragment whose view holds that id (the search screens). */
    private static Fragment shownWith(int id) {
        Fragment found = null;
        // There is no break, so the last visible match in the collected order is kept.
        for (Fragment f : fragments()) if (f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null) found = f;
        if (found == null) throw new AssertionError("no screen with that field\n" + AppHost.screen());
        return found;
    }

    private static RecyclerView recycler(Fragment f) {
        List<RecyclerView> found = new ArrayList<>();
        find(f.getView(), RecyclerView.class, found);
        // Only visible RecyclerViews are found, because find() skips views that are not VISIBLE.
        if (found.isEmpty()) throw new AssertionError("no list in " + f + "\n" + AppHost.screen());
        return found.get(0);
    }

    private static <T> void find(View v, Class<T> type, List<T> out) {
        // Subtrees that are not VISIBLE are skipped entirely, so only lists and inputs the user
        // can see are returned.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** The row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first binds the row, since a RecyclerView only holds views near its viewport.
        // The 50 ms advance lets layout run before the holder is looked up.
        list.scrollToPosition(position);
        AppHost.advance(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " not laid out\n" + AppHost.screen());
        return holder.itemView;
    }

    /** The card titles of the fragment's list, top to bottom (rows without a title are left out). */
    private static List<String> titles(Fragment f) {
        RecyclerView list = recycler(f);
        List<String> out = new ArrayList<>();
        // The count comes from the adapter, not the laid-out children, so rows beyond the first
        // screen are included. Rows whose tvTitle is missing or hidden add nothing.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View title = row(list, i).findViewById(R.id.tvTitle);
            if (title instanceof TextView && title.isShown()) out.add(((TextView) title).getText().toString());
        }
        return out;
    }

    private static View card(Fragment f, String title) {
        RecyclerView list = recycler(f);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Compares each row's tvTitle. A row without a TextView title yields null and never
            // matches.
            if (title.equals(text(row, R.id.tvTitle))) return row;
        }
        throw new AssertionError("no card " + title + "\n" + AppHost.screen());
    }

    private static String text(View in, int id) {
        View v = in.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static View field(int id) {
        List<android.widget.EditText> edits = new ArrayList<>();
        // The id names the field's outer box. The first visible EditText inside it is the input
        // itself.
        find(shownWith(id).getView().findViewById(id), android.widget.EditText.class, edits);
        return edits.get(0);
    }

    /** The message a QuickDeleteEditText field shows under itself. */
    private static String error(int fieldId) {
        View box = shownWith(fieldId).getView().findViewById(fieldId);
        TextView message = box.findViewById(R.id.tvErrmsg);
        // Returns the empty string when the message is hidden, so a field without an error
        // compares as "".
        return message.isShown() ? message.getText().toString() : "";
    }
}
