/*
 * Runs on the thread that creates it and drives the scan loop between the camera and a background
 * decode thread. It asks the camera to send a preview frame to the decode thread, then receives
 * success or failure messages back. A failure requests another frame at once; a success passes the
 * result to the scanner view and waits for a restart message. The state field keeps a restart from
 * requesting a second frame while one is already pending.
 */
package com.ralrolix.saas.saasmerchant.codescanner.code;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralrolix.saas.saasmerchant.codescanner.code.camera.CameraManager;
import com.ralrolix.saas.saasmerchant.codescanner.code.decode.DecodeThread;

import java.util.Collection;

final class DecodeHandler extends Handler {
    private final ScannerView scanner;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    /**
     * PREVIEW while a frame request is outstanding, SUCCESS after a decode, and DONE once
     * quitSynchronously has run.
     */
    private State state;

    DecodeHandler(ScannerView scanner, Collection<BarcodeFormat> decodeFormats, CameraManager cameraManager) {
        this.scanner = scanner;
        this.cameraManager = cameraManager;
        this.decodeThread = new DecodeThread(cameraManager, this, decodeFormats,
                scanner.getScannerOptions().isTryHarder());
        this.decodeThread.start();
        // Starts at SUCCESS so the restartPreview call below passes its check and requests the
        // first frame.
        this.state = State.SUCCESS;
        cameraManager.startPreview();
        this.restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Restart message, as posted by ScannerView.restartPreviewAfterDelay; restartPreview
            // ignores it unless the last decode succeeded.
            case 0:
                this.restartPreview();
                break;
            case DecodeThread.DECODE_SUCCEEDED:
                this.state = State.SUCCESS;
                Bitmap bitmap = null;
                float scaleFactor = 1.0F;
                Bundle bundle = message.getData();
                if (bundle != null && !bundle.isEmpty()) {
                    byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
                    if (compressedBitmap != null && compressedBitmap.length > 0) {
                        // Decoded and then copied into a mutable ARGB_8888 bitmap, so the scanner
                        // can draw result points onto it with a Canvas.
                        bitmap = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null).copy(Bitmap.Config.ARGB_8888, true);
                    }

                    // Bundle.getFloat returns 0 when the key is missing, which would scale any
                    // drawn result points onto the origin.
                    scaleFactor = bundle.getFloat("barcode_scaled_factor");
                }

                this.scanner.handleDecode((Result) message.obj, bitmap, scaleFactor);
                break;
            case DecodeThread.DECODE_FAILED:
                this.state = State.PREVIEW;
                // Requests the next frame at once, so scanning continues until a code is found or
                // the handler quits.
                this.cameraManager.requestPreviewFrame(this.decodeThread.getHandler(), DecodeThread.DECODE);
                break;
            case 3:
                break;
            default:
                return;
        }

    }

    /**
     * Stops the preview, asks the decode thread to quit and waits up to 500 ms for it. It then
     * drops any result messages already queued, so none arrives after stopping.
     */
    public void quitSynchronously() {
        this.state = State.DONE;
        this.cameraManager.stopPreview();
        Message quit = Message.obtain(this.decodeThread.getHandler(), DecodeThread.QUIT);
        quit.sendToTarget();

        try {
            this.decodeThread.join(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.removeMessages(DecodeThread.DECODE_SUCCEEDED);
        this.removeMessages(DecodeThread.DECODE_FAILED);
    }

    private void restartPreview() {
        if (this.state == State.SUCCESS) {
            this.state = State.PREVIEW;
            this.cameraManager.requestPreviewFrame(this.decodeThread.getHandler(), DecodeThread.DECODE);
            this.scanner.drawViewfinder();
        }

    }

    private static enum State {
        PREVIEW,
        SUCCESS,
        DONE;

        private State() {
        }
    }
}
