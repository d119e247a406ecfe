/*
 * Static entry point for the pass SDK. init forwards to PassManager, and most network operations
 * build a parameter map, send it to a fixed server path through ApiRequest, and report to the
 * caller's callback. Every request method first runs checkReady, which throws
 * IllegalStateException if the SDK has not been initialized. Password arguments are encrypted with
 * PasswordEncryptor before they are put in the request, and the token accessors read the local
 * cache through PassManager.
 */
package com.solrodor.libpasscore;

import android.app.Application;
import android.text.TextUtils;

import com.solrodor.libpasscore.captcha.CaptchaPairCallback;
import com.solrodor.libpasscore.captcha.CaptchaSmsCallback;
import com.solrodor.libpasscore.login.LoginCallback;
import com.solrodor.libpasscore.logout.PassListener;
import com.solrodor.libpasscore.logout.PassLogoutRequest;
import com.solrodor.libpasscore.account.AccountCallback;
import com.solrodor.libpasscore.network.ApiCallback;
import com.solrodor.libpasscore.network.ApiRequest;
import com.solrodor.libpasscore.validate.ValidateVcodeCallback;
import com.solrodor.libpasscore.image.PasswordEncryptor;

import java.util.HashMap;

public final class PassSdk {

  public static void init(Application application, PassInitConfig initConfig) {
    PassManager.getInstance().init(application,initConfig);
  }


  public static void requestCaptchaPair(CaptchaPairCallback callback) {
    if(!checkReady()){
      return ;
    }
    // Sends no parameters; only the path and callback are given.
    new ApiRequest("/sfpass/openservice/captchapair")
        .execute(callback);
  }


  public static void sendSmsCode(String phoneNumber,CaptchaSmsCallback callback) {
    if(!checkReady()){
      return ;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("phone", phoneNumber);
    new ApiRequest("/api/getsmscode", params, null)
        .execute(callback);
  }

  public static void loginWithVcode(String mobileNumber, String verifyCode,LoginCallback callback) {
    if(!checkReady()){
      return ;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("uname", mobileNumber);
    params.put("vcode", verifyCode);
    // Shares the /api/login path with loginWithPassword; the two differ only in the parameters
    // sent: uname and vcode here, versus uname, upass, captcha and token there.
    new ApiRequest("/api/login", params, null)
        .execute(callback);
  }

  public static void resetPassword(String password,String validateToken,ApiCallback callback) {
    if(!checkReady()){
      return ;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("password", PasswordEncryptor.encrypt(password));
    params.put("token", validateToken);
    new ApiRequest("/api/resetpassword", params, null)
        .execute(callback);
  }

  public static void validateSmsCode(String mobileNumber,String smsCode,ValidateVcodeCallback callback) {
    if(!checkReady()){
      return ;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("vcode", smsCode);
    params.put("phone", mobileNumber);
    new ApiRequest("/api/validatesmscode", params, null)
        .execute(callback);
  }

  public static void setPassword(String password,String validateToken,LoginCallback callback) {
    if(!checkReady()){
      return ;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("upass", PasswordEncryptor.encrypt(password));
    params.put("token", validateToken);
    // Unlike resetPassword, which sends the encrypted password as "password", this sends it as
    // "upass" with action set to login and reports through a LoginCallback.
    params.put("action", "login");
    new ApiRequest("/api/setpassword", params, null)
        .execute(callback);
  }
  public static void loginWithPassword(String username, String upass, String captcha , String token, LoginCallback callback) {
    if(!checkReady()){
      return ;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("uname", username);
    params.put("upass", PasswordEncryptor.encrypt(upass));
    params.put("captcha", captcha);
    params.put("token", token);
    new ApiRequest("/api/login", params, null)
        .execute(callback);
  }


  public static void register(String mobileNumber, String password,String verifyCode,AccountCallback callback) {
    if(!checkReady()){
      return ;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("phone", mobileNumber);
    params.put("vcode", verifyCode);
    params.put("upass", PasswordEncryptor.encrypt(password));
    new ApiRequest("/api/register", params, null)
        .execute(callback);
  }

  public static boolean isLoggedIn() {
    PassManager.getInstance().checkInitialized();
    // Logged in means both the cached service token for this app id and the USS are non-empty; no
    // network request is made.
    return !TextUtils.isEmpty(PassManager.getInstance().getCachedServiceToken()) && !TextUtils.isEmpty(PassCache.getInstance().getUss());
  }

  public static String getServiceToken() {
    return PassManager.getInstance().getServiceToken();
  }

  public static String getUss() {
    return PassManager.getInstance().getUss();
  }

  public static String getAppId() {
    return PassManager.getInstance().getAppId();
  }

  public static void logout(PassListener listener) {
    if(!checkReady()){
      return ;
    }
    PassLogoutRequest request = new PassLogoutRequest();
    // Wraps the caller's listener so that local credentials are cleared only after the server
    // confirms logout.
    request.execute(new PassListener() {
      @Override
      public void onSuccess() {
        // The caller's onSuccess runs before the cache is cleared, so it can still read the old
        // tokens.
        listener.onSuccess();
        PassManager.getInstance().logout();
      }

      @Override
      public void onError(int code, String message) {
        // Errors are forwarded without touching the cache, so the session stays as it was.
        listener.onError(code, message);
      }

      @Override
      public void onError(int code, String message, String detail) {
        super.onError(code, message, detail);
        listener.onError(code, message, detail);
      }

      @Override
      public void onTokenReceived(String newToken) {
        super.onTokenReceived(newToken);
        listener.onTokenReceived(newToken);
      }
    });
  }

  /**
   * Returns true or throws, so once it returns, the early-return branches in the request methods
   * are not taken.
   */
  private static boolean checkReady() {
    PassManager.getInstance().checkInitialized();
    return true;
  }
}
