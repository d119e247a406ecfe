/*
 * Drives the scan card on shop 2001's dashboard with the camera shadowed. It covers the camera
 * permission prompt, a code fed to the scanner or typed in, and the self-pickup page that follows
 * a valid code. Tests act through AppHost helpers, read the screen back as text from screen(), and
 * check order state directly on the shared server through status(). openScanner and confirmPickup
 * are the common start and finish. One test holds the IO scheduler so the user can leave before
 * the code check answers, then routes a failing reply. Another draws the viewfinder to measure
 * where its frame begins.
 */
package com.ralrolix.saas.saasmerchant.home.fragment;

import static com.ralrolix.merchant.start.AppHost.app;
import static com.ralrolix.merchant.start.AppHost.back;
import static com.ralrolix.merchant.start.AppHost.click;
import static com.ralrolix.merchant.start.AppHost.grant;
import static com.ralrolix.merchant.start.AppHost.scan;
import static com.ralrolix.merchant.start.AppHost.screen;
import static com.ralrolix.merchant.start.AppHost.top;
import static com.ralrolix.merchant.start.AppHost.type;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.SHOP_2001;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.openHome;
import static com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.ralrolix.merchant.R;
import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.merchant.start.HostCamera;
import com.solrodor.commonui.util.StatusBarUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import standin.OrderPaths;
import standin.StandInServer;

/** The 扫码 card: camera permission, scanning or typing a pickup code, the self-pickup confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostCamera.class)
public class ScanTest {
    /**
     * Shared by every test in the class. It is set once before any test runs, and status() reads
     * it to see what the app changed on the server.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHost.server();
    }

    /**
     * Reads the order's status from the server's order data as a string. confirmPickup expects "3"
     * after the pickup is confirmed.
     */
    private static String status(String orderId) {
        return server.paths(OrderPaths.class).order(orderId).get("status").getAsString();
    }

    /** The dashboard of shop 2001, its Scan card tapped and the camera allowed: the scanner. */
    private static void openScanner() {
        openHome(SHOP_2001);
        click("viewScan");
        // The grant comes after the tap that raised the camera request. Without it the scanner
        // does not open, as the denial test shows.
        grant(Manifest.permission.CAMERA);
        assertTrue(screen(), screen().contains("> ScanCodeFragment"));
    }

    /** The self-pickup order is open: its one button completes it, the result leads home. */
    private static void confirmPickup(String orderId) {
        // Waits until the confirm text is on screen before checking the page and tapping the
        // button.
        until("确认自提");
        assertTrue(screen(), screen().contains("> SelfTakeFragment"));
        assertTrue(screen(), screen().contains(orderId));
        click("确认自提");
        until(app().getString(R.string.fetch_result_fragment_success));
        // Checks the server as well as the success text, so a page that reports success without
        // updating the order still fails here.
        assertEquals("3", status(orderId));
        click("btnBackHome");
        // tvCount in the screen dump is taken as the sign that the back-home button returned to
        // the dashboard.
        assertTrue(screen(), screen().contains("[tvCount]"));
    }

    @Test
    public void scanWithoutTheCameraPermissionShowsTheNotice() {
        openHome(SHOP_2001);
        click("viewScan");
        // The user denies the system's camera request.
        Activity a = top();
        // The request raised by the tap is read back so the test can answer it with the same
        // request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Answers that request with a denial for its single CAMERA entry, as the system dialog
        // would.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AppHost.settle();
        String shown = screen();
        // A denial shows a dialog carrying the camera-permission failure text, and the scanner
        // fragment is not opened.
        assertTrue(shown, shown.contains("dialog:") && shown.contains(app().getString(R.string.permission_check_fail_camera)));
        assertFalse(screen(), screen().contains("> ScanCodeFragment"));
    }

    @Test
    public void scanningTheRightCodeOpensTheSelfPickupOrderWhichConfirmCompletes() {
        openScanner();
        scan("602311"); // order 10022, self pickup, paid
        confirmPickup("10022");
    }

    @Test
    public void scanningAWrongCodeShowsItsMessage() {
        openScanner();
        scan("699999");
        // A wrong code leaves the scanner in place with the message shown, so the user can scan
        // again.
        assertTrue(screen(), screen().contains("提货码不存在，请核对后重试"));
        assertTrue(screen(), screen().contains("> ScanCodeFragment"));
    }

    @Test
    public void typingTheRightCodeOpensTheSelfPickupOrderWhichConfirmCompletes() {
        openScanner();
        click("btnInputCode");
        type("etInputCode", "602317"); // order 10017, self pickup, paid
        click("btnConfirm");
        confirmPickup("10017");
    }

    @Test
    public void typingAWrongCodeToastsItsMessageAndAnEmptyCodeKeepsConfirmOff() {
        openScanner();
        click("btnInputCode");
        // The confirm button is not clickable while the field is still empty.
        assertFalse(top().findViewById(R.id.btnConfirm).isClickable());
        type("etInputCode", "699999");
        click("btnConfirm");
        assertEquals("提货码不存在，请核对后重试", AppHost.toast());

        type("etInputCode", "");
        // Counts toasts first. With the field emptied again, the tap on confirm must toast
        // nothing, so the count stays the same and the input page stays open.
        int toasts = ShadowToast.shownToastCount();
        click("btnConfirm");
        assertFalse(top().findViewById(R.id.btnConfirm).isClickable());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(screen(), screen().contains("> InputFetchCodeFragment"));
    }

    @Test
    public void aCodeCheckThatFailsAfterTheUserWentBackToastsTheNetworkAlert() {
        openScanner();
        click("btnInputCode");
        type("etInputCode", "602317");
        TestScheduler io = new TestScheduler(); // the check is sent only when the test lets it go
        // Reads the server's private map of exact-path handlers to keep the real verify handler,
        // which is put back in finally because the server is shared across tests.
        Map<String, StandInServer.Handler> routes = ReflectionHelpers.getField(server, "exact");
        StandInServer.Handler verify = routes.get("/trade/na/verifyshoptakecode");
        // Every IO-scheduled task goes to the test scheduler, so the code check stays queued until
        // triggerActions runs it.
        RxJavaHooks.setOnIOScheduler(s -> io);
        try {
            click("btnConfirm");
            // Leaves the input page before the answer arrives, so the reply lands after that page
            // is gone.
            back();
            assertTrue(screen(), screen().contains("> ScanCodeFragment"));
            // A gateway answers in place of the server: no JSON, so the request fails.
            server.route("/trade/na/verifyshoptakecode", req -> new StandInServer.Raw("text/html", "<h1>502</h1>".getBytes()));
            // Releases the queued check. It now hits the HTML route and fails to parse.
            io.triggerActions();
            AppHost.settle();
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests with the held
            // scheduler or the failing route.
            RxJavaHooks.reset();
            server.route("/trade/na/verifyshoptakecode", verify);
        }
        // The failure still surfaces as the general network toast, even though the page that sent
        // the check was closed.
        assertEquals(app().getString(R.string.net_err_alert), AppHost.toast());
    }

    /**
     * Native graphics mode makes drawing the viewfinder produce real pixels that the test can
     * scan.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScanFrameSitsEightyDpBelowTheStatusBar() {
        openScanner();
        // The scanner view's second child is the layer drawn over the camera preview.
        View finder = ((ViewGroup) top().findViewById(R.id.scanner_view)).getChildAt(1); // over the preview
        Bitmap drawn = Bitmap.createBitmap(finder.getWidth(), finder.getHeight(), Bitmap.Config.ARGB_8888);
        finder.draw(new Canvas(drawn));
        // Walks down the middle column while each pixel matches the top row's colour. The first
        // row that differs is where the frame starts.
        int top = 0; // the dark mask ends where the frame begins
        while (drawn.getPixel(drawn.getWidth() / 2, top) == drawn.getPixel(drawn.getWidth() / 2, 0)) top++;
        float density = app().getResources().getDisplayMetrics().density;
        // The status bar height is rounded to whole dp before 80 is added and the sum is turned
        // back into pixels. For example, with density 2 and a 24 dp bar the frame is expected at
        // round(104 × 2) = 208 px.
        int statusBarDp = Math.round(StatusBarUtils.getStatusBarHeight(app()) / density);
        assertEquals(Math.round((statusBarDp + 80) * density), top);
    }
}
