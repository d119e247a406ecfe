package com.ralrolix.saas.saasmerchant.codescanner.code.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralrolix.saas.saasmerchant.codescanner.code.camera.CameraManager;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The scanner's decoding thread. Its handler takes message 5 (a preview frame from
 * CameraManager.requestPreviewFrame: obj the NV21 bytes, arg1 x arg2 the size) and decodes the
 * whole frame with ZXing, then tells the result handler: message 1 with the Result as obj and a
 * bundle holding "barcode_bitmap" (a JPEG thumbnail of the frame) and "barcode_scaled_factor"
 * (thumbnail size over frame size), or message 2 when nothing was found. Message 6 ends the thread.
 */
public final class DecodeThread extends Thread {
    public static final int DECODE = 5;
    public static final int QUIT = 6;
    public static final int DECODE_SUCCEEDED = 1;
    public static final int DECODE_FAILED = 2;

    private final Handler resultHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    /**
     * The frames come with their size in the message, so the camera manager is not asked for it.
     */
    public DecodeThread(CameraManager cameraManager, Handler resultHandler, Collection<BarcodeFormat> decodeFormats, boolean tryHarder) {
        super("DecodeThread");
        this.resultHandler = resultHandler;
        // No formats given: MultiFormatReader tries every format it knows.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
    }

    /**
     * The handler of this thread's looper; waits until the thread has made it.
     */
    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        handlerReady.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result rawResult = null;
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // nothing found in this frame
        } finally {
            reader.reset();
        }
        if (rawResult == null) {
            Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
            return;
        }
        Message message = Message.obtain(resultHandler, DECODE_SUCCEEDED, rawResult);
        Bundle bundle = new Bundle();
        int[] pixels = source.renderThumbnail();
        int thumbnailWidth = source.getThumbnailWidth();
        int thumbnailHeight = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
        bundle.putFloat("barcode_scaled_factor", (float) thumbnailWidth / source.getWidth());
        message.setData(bundle);
        message.sendToTarget();
    }
}
