/*
 * Holds the login session as a singleton. login dispatches a CheckLoginTask whose result a
 * LoginListener routes to the caller. initCookies builds USS and STOKEN cookies from the PassSdk
 * tokens and adds them to the persistent HTTP cookie store, and setSessionCookies copies the same
 * tokens into the WebView cookie manager. The cookies from initCookies stay in static fields so
 * that logout, via clearCookies, can remove exactly those entries along with ShopStore data.
 */
package com.ralrolix.saas.saasmerchant.account;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.ralrolix.saas.saasmerchant.SaasApplication;
import com.ralrolix.saas.saasmerchant.event.EventBusHelper;
import com.ralrolix.saas.saasmerchant.network.cookie.PersistentCookieStore;
import com.ralrolix.saas.saasmerchant.pass.CheckLoginTask;
import com.solrodor.libpasscore.PassManager;
import com.solrodor.libpasscore.PassSdk;
import com.solrodor.dns.Task;
import com.solrodor.dns.TaskManager;
import com.solrodor.passui.PassUiLauncher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 会话管理单例：登录校验、登出，以及 USS / STOKEN 会话 Cookie 的设置与清除。
 */
public final class SessionManager {

    public static final SessionManager instance;

    /**
     * Set only by initCookies; clearCookies nulls both after removing them, so a second clear
     * removes nothing from the store.
     */
    private static Cookie ussCookie;
    private static Cookie stokenCookie;

    private SessionManager() {}

    static {
        instance = new SessionManager();
    }

    /**
     * CookieSyncManager.getInstance fails unless createInstance ran first, so that call comes
     * before sync, which pushes the new cookie to WebView storage.
     */
    private final void setWebCookie(Context context, String url, String value) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, value);
        CookieSyncManager.getInstance().sync();
    }

    private final void clearCookies() {
        PersistentCookieStore cookieStore = PersistentCookieStore.getInstance();
        if (ussCookie != null) {
            cookieStore.remove(ussCookie);
        }
        if (stokenCookie != null) {
            cookieStore.remove(stokenCookie);
        }
        ussCookie = stokenCookie = null;
        // The web view's session cookies, set by setSessionCookies, go with them.
        CookieManager.getInstance().removeSessionCookie();
    }

    public final void launchPassUi() {
        PassUiLauncher.openLogin(16777219);
    }

    public final void setSessionCookies(Context context, String url) {
        Cookie.Builder builder = new Cookie.Builder();
        HttpUrl httpUrl = HttpUrl.parse(url);
        // The url must be an absolute http or https URL, since HttpUrl.parse returns null
        // otherwise; each cookie is scoped to that host with path "/", so it covers every page on
        // the host.
        Cookie ussCookie = builder.domain(httpUrl.host()).path("/").name("USS").value(PassSdk.getUss()).build();
        String ussCookieString = ussCookie.toString();
        setWebCookie(context, url, ussCookieString);
        Cookie.Builder builderStoken = new Cookie.Builder();
        HttpUrl stokenHttpUrl = HttpUrl.parse(url);
        Cookie stokenCookie = builderStoken.domain(stokenHttpUrl.host()).path("/").name("STOKEN").value(PassSdk.getServiceToken()).build();
        String stokenCookieString = stokenCookie.toString();
        setWebCookie(context,url, stokenCookieString);
    }

    public final void login(Function0<kotlin.Unit> success, Function1<? super String,kotlin.Unit> fail) {
        TaskManager.getInstance().setTask(new CheckLoginTask())
            .dispatch(new LoginListener(success, fail));
    }

    public final void logout() {
        PassManager passManager = PassManager.getInstance();
        passManager.logout();
        // The listener is reset before the login screen opens, so no earlier listener is carried
        // into the new login flow.
        PassUiLauncher.setListener(null);
        launchPassUi();
        clearCookies();
        EventBusHelper.INSTANCE.postEvent(2);
        // ShopStore.clear also blanks the saved shop id in preferences, so the next
        // checkShopSelection after logging in again reports no shop selected.
        ShopStore.instance.clear();
    }
    public final void initCookies(){
        Log.e("initCookies","initcookie");
        String ussValue = PassSdk.getUss();
        String stokenValue = PassSdk.getServiceToken();
        // Any exception while building or storing the cookies is printed and shown as a long toast
        // instead of propagating; ussCookie may then be set while stokenCookie is not.
        try{
            Cookie.Builder builder = new Cookie.Builder();
            HttpUrl ussUrl = HttpUrl.parse(Task.serverUrl("http://merchant.example"));
            ussCookie = builder.domain(ussUrl.host()).path("/").name("USS").value(ussValue).build();

            Cookie.Builder stokenBuilder = new Cookie.Builder();
            HttpUrl stokenUrl = HttpUrl.parse(Task.serverUrl("http://merchant.example"));
            stokenCookie = stokenBuilder.domain(stokenUrl.host()).path("/").name("STOKEN").value(stokenValue).build();
            PersistentCookieStore.getInstance().add(ussCookie);
            PersistentCookieStore.getInstance().add(stokenCookie);
            Log.e("initCookies","initcookieend");
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(SaasApplication.Companion.getInstance(), "Cookie is Error", Toast.LENGTH_LONG).show();
        }

    }
}
