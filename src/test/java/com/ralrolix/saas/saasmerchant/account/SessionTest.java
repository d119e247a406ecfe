/*
 * Exercises SessionManager.login, ShopStore's shop fetch, the pass SDK's token state and
 * PersistentCookieStore against the shared server. Each test writes a uss and a service token
 * through signIn and then calls login. The login callbacks append to a list that login() returns
 * once AppHost.settle() has run the queued work. The last test drops the cookie store singleton,
 * so the store is rebuilt from its SharedPreferences as on a new start.
 */
package com.ralrolix.saas.saasmerchant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.saas.saasmerchant.network.cookie.PersistentCookieStore;
import com.solrodor.libpasscore.PassManager;
import com.solrodor.libpasscore.PassSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okhttp3.Cookie;
import standin.StandInServer;

/** Checking a session and fetching the shops, as SplashActivity and ShopListFragment call them. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
  private static StandInServer server;

  @BeforeClass
  public static void startServer() {
    server = AppHost.server();
  }

  private static void signIn(String uss, String stoken) {
    PassManager.getInstance().setUss(uss);
    PassManager.getInstance().setServiceToken(stoken);
  }

  private static List<String> login() {
    List<String> result = new ArrayList<>();
    SessionManager.instance.login(() -> { result.add("ok"); return Unit.INSTANCE; },
        msg -> { result.add(msg); return Unit.INSTANCE; });
    // Settling runs the request and its callbacks first, so the returned list holds whatever they
    // added.
    AppHost.settle();
    return result;
  }

  @Test
  public void issuedSessionChecksInAndHoldsTheUsersTwoShops() {
    StandInServer.Session session = server.newSession("10001");
    signIn(session.uss, session.stoken);

    assertEquals("[ok]", login().toString());
    assertEquals("小林鲜果", ShopStore.instance.getUserInfo().getNickName());

    List<String> fetched = new ArrayList<>();
    ShopStore.instance.fetchShopList(() -> { fetched.add("ok"); return Unit.INSTANCE; },
        () -> { fetched.add("fail"); return Unit.INSTANCE; });
    AppHost.settle();
    assertEquals("[ok]", fetched.toString());
    assertEquals(2, ShopStore.instance.getShopList().getAccountDetail().size());
  }

  @Test
  public void wrongSessionTakesTheSessionExpiredPath() {
    // These tokens were never issued by the server, so login must end in the expired-session
    // message.
    signIn("not-issued", "not-issued");

    assertEquals("[登录已失效，请重新登录]", login().toString());
    assertFalse(PassSdk.isLoggedIn());
    // The expired path also starts the pass SDK's LoginActivity, found as the next activity the
    // application started.
    assertEquals("com.solrodor.passui.LoginActivity",
        Shadows.shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void sessionCookiesSetOnceAreSentBackWithTheNextRequest() {
    StandInServer.Session session = server.newSession("10001");
    signIn(session.uss, session.stoken);
    // Cookies are set up while the issued tokens are in place. The tokens are then replaced, so a
    // successful login shows that the session travels in the stored cookies and not in the current
    // tokens.
    SessionManager.instance.initCookies();
    signIn("deleted", "deleted");

    assertEquals("[ok]", login().toString());
  }

  @Test
  public void aDeletedServiceTokenEndsTheSession() {
    StandInServer.Session session = server.newSession("10001");
    signIn(session.uss, session.stoken);
    // A service token of "deleted" is read back as empty, and the SDK then reports no login.
    PassManager.getInstance().setServiceToken("deleted");

    assertEquals("", PassSdk.getServiceToken());
    assertFalse(PassSdk.isLoggedIn());
  }

  /** The cookie store as the app's next start reads it back from its preferences. */
  private static PersistentCookieStore restart() {
    // Clearing the private static singleton makes getInstance build a new store, which has to load
    // from preferences instead of memory.
    ReflectionHelpers.setStaticField(PersistentCookieStore.class, "mInstance", null);
    return PersistentCookieStore.getInstance();
  }

  @Test
  public void storedCookiesComeBackUnderTheirOwnHostsAfterARestart() {
    PersistentCookieStore store = restart();
    store.add(new Cookie.Builder().domain("a.example").path("/").name("USS").value("a").build());
    store.add(new Cookie.Builder().domain("b.example").path("/").name("USS").value("b").build());
    // a name listed with no stored cookie behind it
    AppHost.app().getSharedPreferences("Cookies_Prefs", 0).edit().putString("b.example|/", "USS,lost").commit();

    store = restart();
    // Each host gets back only its own value, so same-named cookies on different hosts do not
    // overwrite each other.
    assertEquals("[a]", values(store.getDomainCookies("a.example")));
    assertEquals("[b]", values(store.getDomainCookies("b.example")));
  }

  /**
   * Joins the cookies' values in list order; one cookie with value a gives "[a]".
   */
  private static String values(List<Cookie> cookies) {
    List<String> out = new ArrayList<>();
    for (Cookie c : cookies) out.add(c.value());
    return out.toString();
  }
}
