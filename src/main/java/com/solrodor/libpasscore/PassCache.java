/*
 * Process-wide singleton that keeps the pass token, USS, user phone and per-app service tokens in
 * memory and mirrors them to a private SharedPreferences file named pass_cache. init must run
 * first, because every setter and getter calls ensurePrefs and throws otherwise. Setters write
 * through with synchronous commits, and the literal value "deleted" removes a key instead of
 * storing it. Getters reload from preferences whenever the in-memory copy is empty.
 */
package com.solrodor.libpasscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class PassCache {

  /**
   * volatile so the double-checked locking in getInstance publishes a fully built instance to
   * other threads.
   */
  private static volatile PassCache instance;
  private static final String PTOKEN = "PTOKEN";
  private static final String STOKEN = "STOKEN";
  private static final String USS = "USS";
  private static final String USER_PHONE = "USR_PHONE";
  private static final String DELETED = "deleted";
  private static final String NAME = "pass_cache";

  private SharedPreferences prefs;
  private String uss;
  private Map<String, String> serviceTokens;
  private String passToken;
  private String userPhone;


  public static PassCache getInstance() {
    if (instance == null) {
      synchronized (PassCache.class) {
        if (instance == null) {
          instance = new PassCache();
        }
      }
    }
    return instance;
  }


  private void ensurePrefs() {
    if (prefs == null) {
      throw new IllegalStateException("SharedPreferences have not been initialized");
    }
  }

  private boolean isDeletedMarker(String value) {
    return DELETED.equals(value);
  }


  private void clearServiceTokens() {
    if (serviceTokens != null) {
      serviceTokens.clear();
    }
  }


  /**
   * A null context is ignored, and once prefs is set, later calls keep the first preferences
   * object.
   */
  public void init(Context context) {
    if(context == null) return;
    if (prefs == null) {
      prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
  }


  public void setPassToken(String passToken) {
    ensurePrefs();
    // Passing "deleted" clears both the field and the stored key; a null or empty token is stored
    // as an empty string.
    if (isDeletedMarker(passToken)) {
      this.passToken = "";
      prefs.edit().remove(PTOKEN).commit();
    } else {
      this.passToken = passToken;
      prefs.edit().putString(PTOKEN, TextUtils.isEmpty(this.passToken) ? "" : this.passToken).commit();
    }
  }


  public void setServiceToken(String appId, String serviceToken) {
    ensurePrefs();
    if (isDeletedMarker(serviceToken)) {
      if (serviceTokens != null) {
        // Service tokens are keyed by prefix plus app id, so app id "42" maps to key "STOKEN42" in
        // both the map and preferences.
        serviceTokens.remove(STOKEN + appId);
      }
      prefs.edit().remove(STOKEN + appId).commit();
    } else {
      if (serviceTokens == null) {
        serviceTokens = new HashMap<>();
      }
      // An empty token is dropped without writing, so any token already stored for this app id
      // stays in place.
      if (TextUtils.isEmpty(serviceToken)){
        return;
      }
      serviceTokens.put(STOKEN + appId, serviceToken);


      prefs.edit().putString(STOKEN + appId, serviceToken).commit();
    }
  }

  public String getPassToken() {
    ensurePrefs();
    if (TextUtils.isEmpty(passToken)) {
      passToken = prefs.getString(PTOKEN, "");
    }
    return passToken;
  }


  public void setUss(String uss) {
    ensurePrefs();
    if (isDeletedMarker(uss)) {
      this.uss = "";
      prefs.edit().remove(USS).commit();
    } else {
      this.uss = uss;
      prefs.edit().putString(USS, TextUtils.isEmpty(this.uss) ? "" : this.uss).commit();
    }
  }

  public String getUss() {
    ensurePrefs();
    if (TextUtils.isEmpty(uss)) {
      uss = prefs.getString(USS, "");
    }
    return uss;
  }

  public void setUserPhone(String userPhone) {
    ensurePrefs();
    if (isDeletedMarker(userPhone)) {
      prefs.edit().remove(USER_PHONE).commit();
    } else {
      this.userPhone = userPhone;
      prefs.edit().putString(USER_PHONE, TextUtils.isEmpty(this.userPhone) ? "" : this.userPhone).commit();
    }
  }


  public String getServiceToken(String appId) {
    ensurePrefs();
    String serviceToken = "";
    // Anything empty in memory falls back to preferences and the result is cached, including an
    // empty string, which is read again on the next call.
    if (serviceTokens == null) {
      serviceTokens = new HashMap<>();
    } else {
      serviceToken = serviceTokens.get(STOKEN + appId);
    }
    if (TextUtils.isEmpty(serviceToken)) {
      serviceToken = prefs.getString(STOKEN + appId, "");
      serviceTokens.put(STOKEN + appId, serviceToken);
    }
    return serviceToken;
  }


  public void clear() {
    ensurePrefs();
    // Removing USS and the pass token first also empties their in-memory fields; the final clear
    // then drops every stored key, including phone and service tokens, asynchronously via apply.
    setUss(DELETED);
    setPassToken(DELETED);
    clearServiceTokens();
    prefs.edit().clear().apply();
  }
}
