/*
 * Checks through a do-nothing Task subclass that addFormParams drops null values, and that
 * Task.serverUrl leaves a URL unchanged without the saas.server property but with it replaces
 * scheme, host and port while keeping path and query.
 */
package com.solrodor.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solrodor.net.callback.ResultCallback;

import org.junit.After;
import org.junit.Test;

import rx.Subscription;

public class TaskTest {
  static class Ping extends Task<Object> {
    @Override
    public Subscription execute(ResultCallback<?> listener) {
      return null;
    }
  }

  /**
   * The property's value before the test, put back by restoreSetting so a test's change does not
   * reach later tests.
   */
  private final String setting = System.getProperty("saas.server");

  @After
  public void restoreSetting() {
    if (setting == null) System.clearProperty("saas.server"); else System.setProperty("saas.server", setting);
  }

  @Test
  public void nullFormValuesAreLeftOut() {
    Ping ping = new Ping();
    ping.addFormParams("shop_id", null);
    ping.addFormParams("status", "1");
    assertFalse(ping.getFormParams().containsKey("shop_id"));
    assertEquals("1", ping.getFormParams().get("status"));
  }

  @Test
  public void serverSettingTakesSchemeHostAndPort() {
    System.clearProperty("saas.server");
    assertEquals("http://api.example/a", Task.serverUrl("http://api.example/a"));
    System.setProperty("saas.server", "http://127.0.0.1:18080");
    assertEquals("http://127.0.0.1:18080/trade/na/query?x=1", Task.serverUrl("https://merchant-api.example/trade/na/query?x=1"));
  }
}
