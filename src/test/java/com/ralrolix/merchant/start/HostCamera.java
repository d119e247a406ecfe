package com.ralrolix.merchant.start;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's ShadowCamera, remembering the camera the app opened last and the preview callback
 * it set, so that AppHost.scan can hand that callback a frame. Use with
 * {@code @Config(shadows = HostCamera.class)}.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    static Camera opened;
    Camera.PreviewCallback callback;
    boolean oneShot;
    int armed;

    @Implementation
    protected static Camera open() {
        return opened = ShadowCamera.open();
    }

    @Implementation
    protected static Camera open(int cameraId) {
        return opened = ShadowCamera.open(cameraId);
    }

    @Override
    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        arm(cb, false);
        super.setPreviewCallback(cb);
    }

    @Override
    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        arm(cb, true);
        super.setOneShotPreviewCallback(cb);
    }

    @Override
    @Implementation
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        arm(cb, false);
        super.setPreviewCallbackWithBuffer(cb);
    }

    private void arm(Camera.PreviewCallback cb, boolean once) {
        callback = cb;
        oneShot = once;
        armed++;
    }
}
