/*
 * Holds the single PassConfiguration for the SDK and fronts PassCache for token storage. init
 * reads connection settings from the application's manifest meta-data and combines them with the
 * app key from PassInitConfig. It hands the built configuration to initConfiguration, which stores
 * it once and initializes PassCache only when running in the app's main process. Most public
 * accessors call checkInitialized first and then delegate to the PassCache singleton, so they
 * throw until a configuration has been set.
 */
package com.solrodor.libpasscore;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.solrodor.libpasscore.network.ConfigNotifier;

import java.util.HashMap;
import java.util.List;

public class PassManager {

  private static volatile PassManager instance;
  private volatile PassConfiguration configuration;

  public static PassManager getInstance() {
    if (instance == null) {
      synchronized (PassManager.class) {
        if (instance == null) {
          instance = new PassManager();
        }
      }
    }
    return instance;
  }

  /**
   * Finds this process's name by matching the current pid against the running app processes;
   * returns an empty string when there is no match, no context, or any error, which is logged.
   */
  private String getCurrentProcessName(Context context) {
    try {
      if (context != null) {
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(
            Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
          if (runningAppProcessInfo.pid == pid) {
            return runningAppProcessInfo.processName;
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      Log.e("PassManager", e.getMessage());
    }
    return "";
  }

  /**
   * Reads the process name the manifest assigns to the application, falling back to an empty
   * string on a null context or any lookup error.
   */
  private String getPackageProcessName(Context context) {
    try {
      if (context != null) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return applicationInfo.processName;
      }
    } catch (Throwable e) {
      e.printStackTrace();
      Log.e("PassManager", e.getMessage());
    }
    return "";
  }

  /**
   * 判断是否为主进程
   */
  private boolean isMainProcess(Context context) {
    // Either name being unknown counts as not main; a process named "com.example:push" compared
    // against the package process "com.example" also yields false.
    String currentProcessName = getCurrentProcessName(context);
    String packageProcessName = getPackageProcessName(context);
    if (TextUtils.isEmpty(currentProcessName) || TextUtils.isEmpty(packageProcessName)) {
      return false;
    }
    return currentProcessName.equals(packageProcessName);
  }

  void init(Application application, PassInitConfig initConfig) {
    String scheme = "";
    String host = "";
    int port = 0;
    String platform = "";
    String app_id = "";
    String max_retries = "";
    ApplicationInfo applicationInfo;
    try {
      PackageManager packageManager = application.getPackageManager();
      applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException("Fail to init sf-pass");
    }
    // Without a meta-data bundle every setting keeps its default, so the empty-platform check
    // below then fails; missing string keys come back null and a missing port comes back as 0.
    if(applicationInfo.metaData != null) {
      scheme = applicationInfo.metaData.getString("sf_pass_scheme");
      host = applicationInfo.metaData.getString("sf_pass_host");
      port = applicationInfo.metaData.getInt("sf_pass_port");
      platform = applicationInfo.metaData.getString("sf_pass_platform");
      app_id = applicationInfo.metaData.getString("sf_pass_app_id");
      max_retries = applicationInfo.metaData.getString("sf_pass_max_retries");
    }

    if (TextUtils.isEmpty(platform)) {
      throw new IllegalStateException("Pass configures is illegal. Please check your AndroidManifest.xml");
    }
    String appKey;
    // The app key comes only from initConfig; a null config or an empty key aborts initialization.
    if(initConfig != null && !TextUtils.isEmpty(initConfig.getAppKey())){
      appKey = initConfig.getAppKey();
    }else {
      throw new IllegalStateException("SimpleConig is not provided or invalid ");
    }
    PassConfiguration configuration = new PassConfiguration.Builder(application.getApplicationContext())
        .setScheme(scheme)
        .setHost(host)
        .setPort(port)
        .setPlatform(platform)
        .setAppKey(appKey)
        .setAppId(app_id)
        .setMaxRetries(max_retries)
        .build();
    initConfiguration(configuration);
  }

  void initConfiguration(PassConfiguration passConfiguration) {
    if (passConfiguration == null) {
      throw new IllegalArgumentException(this.getClass().getSimpleName() + " initialized failed: PassConfiguration can't be null");
    }
    // Only the first non-null configuration takes effect; later calls return without changing
    // anything.
    if (configuration == null) {
      synchronized (PassManager.class) {
        configuration = passConfiguration;
        boolean isMainProcess = isMainProcess(passConfiguration.getContext());
        // In any other process PassCache keeps no preferences, so its getters and setters throw
        // IllegalStateException there.
        if (isMainProcess){
          PassCache.getInstance().init(configuration.getContext());
        }
        ConfigNotifier configNotifier = new ConfigNotifier(configuration);
      }
    }
  }

  public void setPassToken(String passToken) {
    checkInitialized();
    PassCache.getInstance().setPassToken(passToken);
  }

  public PassConfiguration getConfiguration() {
    checkInitialized();
    return configuration;
  }

  public void setUss(String uss) {
    checkInitialized();
    PassCache.getInstance().setUss(uss);
  }

  /**
   * Does not call checkInitialized, so configuration must already be set before this is used.
   */
  public String getAppId() {
    return configuration.getAppId();
  }

  public void setServiceToken(String serviceToken) {
    checkInitialized();
    PassCache.getInstance().setServiceToken(getAppId(), serviceToken);
  }

  /**
   * Skips the initialization check that getServiceToken performs; PassSdk.isLoggedIn reaches it
   * only after running that check itself.
   */
  public String getCachedServiceToken() {
    return PassCache.getInstance().getServiceToken(getAppId());
  }

  public void setUserPhone(String userPhone) {
    checkInitialized();
    PassCache.getInstance().setUserPhone(userPhone);
  }

  public String getServiceToken() {
    checkInitialized();
    String appId = getAppId();
    return PassCache.getInstance().getServiceToken(appId);
  }


  public String getPassToken() {
    checkInitialized();
    return PassCache.getInstance().getPassToken();
  }


  public String getUss() {
    checkInitialized();
    return PassCache.getInstance().getUss();
  }

  /**
   * Both values come through the checked getters, so this throws when uninitialized; the map keys
   * are USS and STOKEN.
   */
  public HashMap<String, String> getCredentials() {
    HashMap params = new HashMap<String, String>();
    params.put("USS", getUss());
    params.put("STOKEN", getServiceToken());
    return params;
  }

  public void logout() {
    checkInitialized();
    PassCache.getInstance().clear();
  }

  void checkInitialized() {
    if(configuration == null) {
      throw new IllegalStateException(this.getClass().getSimpleName() + " have not been initialized");
    }
  }
}
