/*
 * Walks the ship flow for orders in shops 2001 and 2002. Each test goes from the order list
 * filtered to orders awaiting shipment, into an order's detail, and on to its send page. There it
 * picks a carrier in a wheel popup and fills in a waybill or a pickup time, as the delivery type
 * asks, then commits. commitShips and commitRefused check both the toast and the order's status on
 * the shared server: "2" after shipping, "1" while still to ship. text() and wheel() search the
 * live view tree and window list, because other views with the same ids stay in the hierarchy.
 */
package com.ralrolix.saas.saasmerchant.home.fragment;

import static com.ralrolix.merchant.start.AppHost.app;
import static com.ralrolix.merchant.start.AppHost.back;
import static com.ralrolix.merchant.start.AppHost.click;
import static com.ralrolix.merchant.start.AppHost.screen;
import static com.ralrolix.merchant.start.AppHost.toast;
import static com.ralrolix.merchant.start.AppHost.top;
import static com.ralrolix.merchant.start.AppHost.type;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.SHOP_2001;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.SHOP_2002;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.openHome;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrolix.merchant.R;
import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.List;

import standin.OrderPaths;
import standin.StandInServer;

/** 发货 from an order: express with a waybill, same-city by SFTC (booked or now) or another carrier, own delivery ("4"). */
@RunWith(RobolectricTestRunner.class)
public class SendPackageTest {
    /**
     * Shared by all tests. It is read through order() to see the fields the app wrote.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHost.server();
    }

    private static JsonObject order(String id) {
        return server.paths(OrderPaths.class).order(id);
    }

    /** The shop's order list filtered to 待发货 (and the method, unless null); the order's detail opened, then 发货. */
    private static void openSendPage(String shop, String method, String orderId) {
        openHome(shop);
        click("tabOrder");
        OrdersTest.pick(R.id.orderStatusFilterTv, "待发货");
        // A null method leaves the order-type filter untouched; the own-delivery test uses this.
        if (method != null) OrdersTest.pick(R.id.orderTypeFilterTv, method);
        OrdersTest.openDetail(orderId);
        // Waits for the quoted form so that text merely containing the word does not end the wait.
        until("\"发货\"");
        click("发货");
        until("[tvCommit]");
        // The phone shown must equal the receiver phone in the server's record, which proves the
        // right order's page opened.
        assertEquals(order(orderId).get("receiver_phone").getAsString(), text(R.id.tvPhone));
    }

    /** The text of the shown view with that id (the hidden home pages have a tvTime too). */
    private static String text(int id) {
        // Breadth-first over the top activity's decor view, returning the first match that is
        // shown. Hidden views with the same id are passed over.
        ArrayDeque<View> todo = new ArrayDeque<>();
        todo.add(top().getWindow().getDecorView());
        for (View v; (v = todo.poll()) != null; ) {
            if (v.getId() == id && v.isShown()) return ((TextView) v).getText().toString();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("not shown: " + id + "\n" + screen());
    }

    /** A picker's wheel in the popup shown last (flings don't settle under Robolectric: set it as one would stop it). */
    private static WheelView wheel(int id) {
        // Lists the views of every window the window manager holds. The search runs from the end
        // so the most recently added popup is found first.
        List<View> windows = Shadow.<ShadowWindowManagerImpl>extract(app().getSystemService(Context.WINDOW_SERVICE)).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i).findViewById(id);
            if (w != null) return (WheelView) w;
        }
        throw new AssertionError("no wheel shown\n" + screen());
    }

    /** The carrier popup: the item at index picked and confirmed; the carrier's name is shown. */
    private static void carrier(int index, String name) {
        click("clDeliveryWrapper");
        // The index is a position on the carrier wheel. Which name it maps to depends on the shop,
        // and the assert on tvDeliver pins it down.
        wheel(R.id.wvModelName).setCurrentItem(index);
        click("btnOk");
        assertEquals(name, text(R.id.tvDeliver));
    }

    /**
     * Success means the 发货成功 toast, server status "2", and the send page no longer on screen.
     */
    private static void commitShips(String orderId) {
        click("tvCommit");
        assertEquals("发货成功", toast());
        assertEquals("2", order(orderId).get("status").getAsString());
        assertFalse(screen(), screen().contains("[tvCommit]"));
    }

    /** Commit is refused with the message; the order stays to ship and the page open. */
    private static void commitRefused(String orderId, String message) {
        click("tvCommit");
        assertEquals(message, toast());
        // A refusal leaves the server status at "1" and the send page open.
        assertEquals("1", order(orderId).get("status").getAsString());
        assertTrue(screen(), screen().contains("[tvCommit]"));
    }

    @Test
    public void expressOrderShipsWithThePickedCarrierAndWaybillShownInItsLogisticsAndMovesToShipped() {
        openSendPage(SHOP_2001, "快递订单", "10024");
        assertEquals("孙悦", text(R.id.tvReceiver));
        carrier(1, "中通快递");
        type("etOrderNumber", "ZT2026121601");
        commitShips("10024");
        // The server stores the chosen carrier name and the typed waybill exactly as sent.
        assertEquals("中通快递", order("10024").get("express_company").getAsString());
        assertEquals("ZT2026121601", order("10024").get("express_no").getAsString());

        // The detail reloads as shipped: its logistics show the carrier, the number and the new trace.
        until("查看物流");
        click("查看物流");
        until("中通快递 已揽收，运单号 ZT2026121601");
        assertEquals("中通快递", text(R.id.deliveryTypeTv));
        assertEquals("ZT2026121601", text(R.id.deliveryOrderCodeTv));

        // Two backs leave the logistics page and the detail. Waiting for another to-ship order
        // first makes sure the list has reloaded before checking that 10024 is absent.
        back();
        back();
        until("订单号：10019"); // the list (待发货, 快递订单) has reloaded without it
        assertFalse(screen(), screen().contains("订单号：10024"));
        OrdersTest.pick(R.id.orderStatusFilterTv, "待收货");
        until("订单号：10024");
    }

    @Test
    public void sameCityOrderBooksSftcAtThePickedTimeButNotWithoutATime() {
        openSendPage(SHOP_2001, "同城订单", "10023");
        carrier(0, "顺丰同城");
        // With this carrier chosen, the waybill field is not shown.
        assertFalse("SFTC takes no waybill", screen().contains("[etOrderNumber]"));
        // Without a time picked, the commit is refused with a prompt.
        commitRefused("10023", "请选择发货时间");

        click("clTimeWrapper");
        // Date index 1 is tomorrow, hour index 10 is 10 and minute index 6 shows 30, as the tvTime
        // check and the trace below confirm.
        wheel(R.id.wvModelDate).setCurrentItem(1);
        wheel(R.id.wvModelHour).setCurrentItem(10);
        wheel(R.id.wvModelMinutes).setCurrentItem(6);
        click("btnOk");
        assertTrue(text(R.id.tvTime), text(R.id.tvTime).endsWith("10点30分"));
        commitShips("10023");
        // The number the server records is the order id behind a fixed prefix.
        assertEquals("SFTC10023", order("10023").get("express_no").getAsString());

        until("查看物流");
        click("查看物流");
        // The trace carries tomorrow's ISO date, so the expected text is computed at run time.
        until("预约取件时间 " + LocalDate.now().plusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE) + " 10:30");
    }

    @Test
    public void sameCityOrderShipsWithSftcRightNow() {
        openSendPage(SHOP_2001, "同城订单", "10018");
        carrier(0, "顺丰同城");
        click("clTimeWrapper");
        click("tvRightnow");
        // Choosing ship-now replaces the time text with 立即发货, and no wheels are involved.
        assertEquals("立即发货", text(R.id.tvTime));
        commitShips("10018");
        assertEquals("SFTC10018", order("10018").get("express_no").getAsString());
    }

    @Test
    public void sameCityOrderWithAnotherCarrierTakesAWaybillInsteadOfATime() {
        openSendPage(SHOP_2002, "同城订单", "20007");
        carrier(0, "顺丰同城");
        // The time row is present for the first carrier. Switching to the second carrier replaces
        // it with a waybill field.
        assertTrue(screen(), screen().contains("[clTimeWrapper]"));
        carrier(1, "达达快送");
        assertFalse(screen(), screen().contains("[clTimeWrapper]"));
        type("etOrderNumber", "DD20261216007");
        commitShips("20007");
        assertEquals("达达快送", order("20007").get("express_company").getAsString());
    }

    @Test
    public void ownDeliveryOrderShipsWithoutCarrierOrWaybill() {
        openSendPage(SHOP_2001, null, "10021");
        // Own-delivery orders show neither a carrier row nor a waybill field, yet they still ship.
        assertFalse(screen(), screen().contains("[clDeliveryWrapper]"));
        assertFalse(screen(), screen().contains("[etOrderNumber]"));
        commitShips("10021");
        // The server records the fixed own-delivery name as the carrier.
        assertEquals("商家自配送", order("10021").get("express_company").getAsString());
    }

    @Test
    public void expressOrderIsNotSentWithoutCarrierOrWaybillAndShowsTheServersRefusal() {
        openSendPage(SHOP_2001, "快递订单", "10019");
        // Each missing piece is refused in turn: the carrier first, then the waybill, then the
        // two-character number fails the format check. The status stays "1" throughout.
        commitRefused("10019", "请选择物流公司");
        carrier(0, "顺丰速运");
        commitRefused("10019", "请填写物流单号");
        type("etOrderNumber", "12");
        commitRefused("10019", "物流单号格式不正确");
    }
}
