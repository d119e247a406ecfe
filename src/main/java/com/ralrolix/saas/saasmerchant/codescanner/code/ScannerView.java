/*
 * Camera scanning view: a full-size SurfaceView shows the camera preview, with a viewfinder
 * overlay stacked on top. start builds a CameraManager from the current options and opens the
 * camera once the surface exists, either at once or from surfaceCreated. Opening the camera
 * creates a DecodeHandler, which runs the frame-decode loop. Each result returns through
 * handleDecode, which calls the callback, shows the captured frame and may beep and mark result
 * points. stop must follow a start, because it closes the camera manager that start creates.
 */
package com.ralrolix.saas.saasmerchant.codescanner.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.ralrolix.saas.saasmerchant.codescanner.code.camera.CameraManager;
import com.ralrolix.saas.saasmerchant.codescanner.code.result.ResultParserUtil;

import java.io.IOException;

public class ScannerView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = ScannerView.class.getSimpleName();

    /**
     * True between surfaceCreated and surfaceDestroyed; start uses it to choose between opening
     * the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    private DecodeCallback resultCallback;
    /**
     * Null until the camera opens and again after stop; restartPreviewAfterDelay does nothing
     * while it is null.
     */
    private DecodeHandler decodeHandler;
    /**
     * Created anew by each start, so it is null before the first start.
     */
    private CameraManager cameraManager;
    private ViewfinderView viewfinder;
    private SurfaceView surfaceView;
    private boolean torchEnabled = false;
    /**
     * Supplies the default options in initView; setScannerOptions replaces scannerOptions without
     * touching this builder.
     */
    private ScannerOptions.Builder optionsBuilder;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private BeepVibrator beepManager;

    /**
     * Adds the preview surface first and the viewfinder second, so the viewfinder draws above the
     * preview; both children get the same attributes and style.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        hasSurface = false;
        surfaceView = new SurfaceView(context, attrs, defStyleAttr);
        LayoutParams spParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(surfaceView, spParams);
        viewfinder = new ViewfinderView(context, attrs);
        LayoutParams vpParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(viewfinder, vpParams);
        optionsBuilder = new ScannerOptions.Builder();
        scannerOptions = optionsBuilder.build();
    }

    /**
     * Read by start to build the camera manager, so options set after start reach the viewfinder
     * at once but not the running camera.
     */
    private ScannerOptions scannerOptions;

    /**
     * 用Canvas在结果图片上绘制识别出的点或线
     */
    private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
        // Point coordinates are in the decoded frame's space and are multiplied by scaleFactor to
        // fit the bitmap; for example, scale 0.5 maps point (200, 100) to (100, 50). Two points
        // draw one 4-pixel line, four UPC-A or EAN-13 points draw two lines, and any other count
        // draws 10-pixel dots.
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(0xC099CC00);
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4 &&
                    (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A ||
                            rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // UPC-A / EAN-13: draw two lines
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
                // No stroke width is set for this pair, so Paint's default of 0 draws one-pixel
                // hairlines.
                drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    // Null points are skipped here, just as drawLine skips a pair with a null end.
                    if (point != null) {
                        canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
                    }
                }
            }
        }
    }

    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(), scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
        }
    }


    /**
     * Opens the camera on the given surface, applies the torch setting and creates the decode
     * handler. An IOException or RuntimeException is only logged, and decodeHandler stays null if
     * it occurs before the handler is created.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Guards against a second open when a surface callback arrives after the camera is already
        // open.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a RuntimeException.
            cameraManager.setTorch(torchEnabled);
            if (decodeHandler == null) {
                decodeHandler = new DecodeHandler(this, scannerOptions.getFormats(), cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
    }

    public ScannerView setResultCallback(DecodeCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public void start() {
        cameraManager = new CameraManager(getContext(), scannerOptions);
        viewfinder.setCameraManager(cameraManager);
        viewfinder.setScannerOptions(scannerOptions);
        // Laser mode hides the viewfinder overlay; otherwise the overlay is shown.
        viewfinder.setVisibility(scannerOptions.isLaserEnabled() ? GONE : VISIBLE);
        if (beepManager != null) {
            // Re-reads the ringer mode and rebuilds the player that an earlier stop released.
            beepManager.updatePlayer();
        }
        // Cleared so initCamera builds a fresh handler for the new camera manager.
        decodeHandler = null;

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface already exists, so surfaceCreated() won't be called; init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * Posts message 0, which DecodeHandler treats as a restart; the restart takes effect only if
     * the last decode succeeded.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessageDelayed(0, delayMS);
        }
    }

    /**
     * Called by DecodeHandler for each result. The callback runs first and the bitmap is shown
     * next. A nonzero beepResId turns on the beep and the drawing of result points.
     */
    void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        if (resultCallback != null) {
            resultCallback.onDecoded(rawResult, ResultParserUtil.parseResult(rawResult), barcode);
        }
        if (barcode != null) {
            viewfinder.drawResultBitmap(barcode);
        }
        // Example: with beepResId 0 this block is skipped, so the frame is shown without result
        // points and there is no beep or vibration.
        if (scannerOptions.getBeepResId() != 0) {
            // Created once with beepResId as the beep resource. Later changes to beepResId do
            // not reach an existing BeepVibrator.
            if (beepManager == null) {
                beepManager = new BeepVibrator(this.getContext());
                beepManager.setBeepResId(scannerOptions.getBeepResId());
            }
            beepManager.playBeepAndVibrate();

            if (barcode != null) {
                // Points are drawn only after the callback and the viewfinder have received the
                // bitmap.
                drawResultPoints(barcode, scaleFactor, rawResult);
            }
        }
    }

    /**
     * The order matters: the handler stops the preview and the decode thread before the camera
     * driver is closed. The beep player is released, but the BeepVibrator object is kept so that
     * start can rebuild its player.
     */
    public void stop() {

        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        if (beepManager != null) {
            beepManager.close();
        }
        cameraManager.closeDriver();
        viewfinder.stopScan();
    }

    public void drawViewfinder() {
        viewfinder.drawViewfinder();
    }

    ScannerOptions getScannerOptions() {
        return this.scannerOptions;
    }

    public void setScannerOptions(ScannerOptions scannerOptions) {
        this.scannerOptions = scannerOptions;

        if (viewfinder != null) {
            viewfinder.setScannerOptions(this.scannerOptions);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignores repeat callbacks while a surface is already known.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; stop does that. With the callback removed, a later start
        // adds it again if no surface exists.
        hasSurface = false;
        if (!hasSurface) {
            if (holder != null) {
                holder.removeCallback(this);
            }
        }
    }
}
