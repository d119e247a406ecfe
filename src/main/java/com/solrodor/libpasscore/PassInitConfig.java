package com.solrodor.libpasscore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Options given to PassSdk.init. The app key comes from the application's manifest meta-data
 * "sf_pass_app_key", read through the context given to the builder; PassManager.init refuses an
 * empty key.
 */
public class PassInitConfig {

  private final String appKey;

  private PassInitConfig(String appKey) {
    this.appKey = appKey;
  }

  public String getAppKey() {
    return appKey;
  }

  public static class Builder {
    private Context context;

    public Builder setContext(Context context) {
      this.context = context;
      return this;
    }

    /**
     * Without a context, or without the meta-data, the key stays null.
     */
    public PassInitConfig build() {
      String appKey = null;
      if (context != null) {
        try {
          Bundle metaData = context.getPackageManager()
              .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
          if (metaData != null) {
            appKey = metaData.getString("sf_pass_app_key");
          }
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
      }
      return new PassInitConfig(appKey);
    }
  }
}
