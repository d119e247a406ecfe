package com.ralrolix.saas.saasmerchant.codescanner.code.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.ralrolix.saas.saasmerchant.codescanner.code.ScannerOptions;

import java.io.IOException;
import java.util.List;

/**
 * Owns the camera of one scanner start: opens the camera the options ask for (the back one) on the
 * preview surface, starts and stops the preview, switches the torch and hands single preview
 * frames to a handler. Closing is safe to repeat.
 */
public final class CameraManager {

    private final Context context;
    private final ScannerOptions options;
    private final FramePreviewCallback previewCallback = new FramePreviewCallback();
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context, ScannerOptions options) {
        this.context = context;
        this.options = options;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera facing the options' way and shows its preview on the holder's surface,
     * turned to the display's orientation.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        // CameraFacing has the back camera only.
        int wanted = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            throw new IOException("No camera facing " + options.getCameraFacing());
        }
        Camera theCamera = Camera.open(cameraId);
        if (theCamera == null) {
            throw new IOException("Camera.open() failed to return object from driver");
        }
        camera = theCamera;
        try {
            camera.setDisplayOrientation(displayOrientation(info));
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            closeDriver();
            throw e;
        }
    }

    // The clockwise turn that shows the back sensor's image upright on the display's rotation.
    private int displayOrientation(Camera.CameraInfo info) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            previewCallback.setHandler(null, 0);
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Torch on or off, where the camera has one.
     */
    public synchronized void setTorch(boolean enabled) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Hands the next preview frame to the handler as message {@code what}: obj the NV21 bytes, arg1
     * and arg2 the preview width and height.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    private static final class FramePreviewCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int what;

        synchronized void setHandler(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target;
            int message;
            synchronized (this) {
                target = handler;
                message = what;
                handler = null;
            }
            if (target != null && data != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                target.obtainMessage(message, size.width, size.height, data).sendToTarget();
            }
        }
    }
}
