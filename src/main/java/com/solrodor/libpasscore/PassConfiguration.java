/*
 * Holds values filled in through the nested Builder: the private constructor copies the builder's
 * values once, and the getters return them. Setters return the builder so calls chain, and each
 * build call makes a new configuration from the builder's current values. Fields never set keep
 * Java defaults, so strings are null and the port is 0.
 */
package com.solrodor.libpasscore;

import android.content.Context;

/**
 * The SDK configuration PassManager builds from the manifest's sf_pass_* meta-data and the app
 * key. ApiRequest sends to scheme://host:port and adds the platform and app key to every request.
 */
public class PassConfiguration {

  private final Context context;
  private final String scheme;
  private final String host;
  /**
   * 0 when setPort was never called.
   */
  private final int port;
  private final String platform;
  private final String appKey;
  private final String appId;

  /**
   * Only build reaches this constructor, so later changes to the builder leave an existing
   * configuration as it is.
   */
  private PassConfiguration(Builder builder) {
    context = builder.context;
    scheme = builder.scheme;
    host = builder.host;
    port = builder.port;
    platform = builder.platform;
    appKey = builder.appKey;
    appId = builder.appId;
  }

  public Context getContext() {
    return context;
  }

  public String getScheme() {
    return scheme;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public String getPlatform() {
    return platform;
  }

  public String getAppKey() {
    return appKey;
  }

  public String getAppId() {
    return appId;
  }

  public static class Builder {
    private final Context context;
    private String scheme;
    private String host;
    private int port;
    private String platform;
    private String appKey;
    private String appId;
    // Kept as given; requests are sent once (OkHttp's own connection retry aside).
    private String maxRetries;

    /**
     * The context is the one value fixed at construction; every setter is optional.
     */
    public Builder(Context context) {
      this.context = context;
    }

    public Builder setScheme(String scheme) {
      this.scheme = scheme;
      return this;
    }

    public Builder setHost(String host) {
      this.host = host;
      return this;
    }

    public Builder setPort(int port) {
      this.port = port;
      return this;
    }

    public Builder setPlatform(String platform) {
      this.platform = platform;
      return this;
    }

    public Builder setAppKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setMaxRetries(String maxRetries) {
      this.maxRetries = maxRetries;
      return this;
    }

    public PassConfiguration build() {
      return new PassConfiguration(this);
    }
  }
}
