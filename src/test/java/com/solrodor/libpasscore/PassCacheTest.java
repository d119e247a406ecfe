package com.solrodor.libpasscore;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassCacheTest {

  @Test
  public void sessionTokensAreKeptInPrefsAndClearedOnLogout() {
    Context context = RuntimeEnvironment.getApplication();
    PassCache cache = PassCache.getInstance();
    cache.init(context);
    cache.setUss("uss-1");
    cache.setServiceToken("merchantpass", "stoken-1");

    SharedPreferences prefs = context.getSharedPreferences("pass_cache", Context.MODE_PRIVATE);
    assertEquals("uss-1", prefs.getString("USS", null));
    assertEquals("stoken-1", prefs.getString("STOKENmerchantpass", null));

    cache.clear2();
    assertEquals("", cache.getUss());
    assertEquals("", cache.getServiceToken("merchantpass"));
  }
}
