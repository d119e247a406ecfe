/*
 * Singleton INSTANCE that reports the OS release string and device model read from
 * android.os.Build; the static initializer creates it and sets currentState to the default 0.
 */
package com.ralrolix.saas.saasmerchant;

import android.os.Build;

public final class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private static final int DEFAULT_STATE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_PENDING = 2;
    private static final int MAX_APK_SIZE = 10485760;
    private static final String UPGRADE_DIR = "/examplecorp/knight/upgrade";
    private static final String APK_FILE_NAME = "/knight.apk";
    public static final DeviceInfo INSTANCE;
    private static int currentState;

    private DeviceInfo() {
    }

    /**
     * Returns the user-visible release string, not the API level.
     */
    public final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public final String getDeviceModel() {
        return Build.MODEL;
    }

    static {
        INSTANCE = new DeviceInfo();
        currentState = DEFAULT_STATE;
    }
}
