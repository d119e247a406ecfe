/*
 * Draws the scanner overlay with an animation loop driven by the view's state. drawViewfinder()
 * arms the loop. Each onDraw recomputes the frame and, while scanning, draws the line through
 * drawScanLine, which advances the offset and schedules the next delayed redraw of the frame area.
 * The loop ends when the repeat count runs out, on stopScan(), or on drawResultBitmap(). onDraw
 * draws nothing until both setCameraManager and setScannerOptions have been called.
 */
package com.ralrolix.saas.saasmerchant.codescanner.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralrolix.saas.saasmerchant.codescanner.code.camera.CameraManager;

/**
 * Overlay of the camera preview, drawn from the ScannerOptions: the scan frame (frame size in px,
 * its top frameTopMargin dp from the view's top, centred when 0), a dark mask around it, the frame's
 * corners in frameColor (with a thin border unless hideBorder), the moving scan line (COLOR_LINE:
 * a line in lineColor; RES_LINE / RES_GRID: the drawable lineDrawable, the grid gridLineWidth dp tall)
 * which moves lineSpacing dp down every delayMs ms for repeatCount passes (0: no end), and the hint
 * text (hintColor, hintSize sp) hintMargin dp below the frame. After a decode it shows the frame's
 * bitmap in the frame until drawViewfinder() starts scanning again.
 */
final class ViewfinderView extends View {
    /**
     * Both colours differ only in alpha, so the mask shown over a result (0xB0) is darker than the
     * mask shown while scanning (0x60).
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int RESULT_MASK_COLOR = 0xB0000000;

    /**
     * One paint is shared by the mask, the scan line and the frame, so each step sets the colour
     * and style it needs before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Centre alignment makes the x given to drawText the middle of the hint.
     */
    private final TextPaint hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Recomputed on every draw and reused, so onDraw allocates no rect.
     */
    private final Rect frame = new Rect();
    private CameraManager cameraManager;
    private ScannerOptions scannerOptions;
    private Bitmap resultBitmap;
    private boolean scanning;
    /**
     * Distance in px from frame.top to the scan line's bottom edge.
     */
    private int lineOffset;
    /**
     * Wraps of the line counted since drawViewfinder(), checked against repeatCount.
     */
    private int passes;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setScannerOptions(ScannerOptions scannerOptions) {
        this.scannerOptions = scannerOptions;
        invalidate();
    }

    /**
     * Starts the scan line again and drops the last result's bitmap.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        scanning = true;
        lineOffset = 0;
        passes = 0;
        invalidate();
    }

    /**
     * Shows the decoded frame in the scan frame and stops the scan line.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        scanning = false;
        invalidate();
    }

    public void stopScan() {
        scanning = false;
        invalidate();
    }

    private int dp(float value) {
        // Rounded px. At density 2, dp(2) gives 4.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private void computeFrame() {
        int width = getWidth();
        int height = getHeight();
        // With no size set, a 1080x1920 view gets min(1080,1920)*3/4 = 810 px wide and, with no
        // height set, 810 tall. A set size is capped at the view's size.
        int frameWidth = scannerOptions.getFrameWidth() > 0 ? Math.min(scannerOptions.getFrameWidth(), width) : Math.min(width, height) * 3 / 4;
        int frameHeight = scannerOptions.getFrameHeight() > 0 ? Math.min(scannerOptions.getFrameHeight(), height) : frameWidth;
        int left = (width - frameWidth) / 2;
        // With 810 tall in 1920 and no margin, top = (1920-810)/2 = 555. A margin in dp replaces
        // the centring.
        int top = scannerOptions.getFrameTopMargin() > 0 ? dp(scannerOptions.getFrameTopMargin()) : (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 0 means the view has not been laid out yet.
        if (cameraManager == null || scannerOptions == null || getWidth() == 0) {
            return;
        }
        computeFrame();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resultBitmap != null ? RESULT_MASK_COLOR : MASK_COLOR);
        // These four bands cover everything outside the frame: full-width strips above and below,
        // and side strips at the frame's height.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            // The bitmap is stretched to fill the frame, and no scan line is drawn over it.
            canvas.drawBitmap(resultBitmap, null, frame, null);
        } else if (scanning) {
            drawScanLine(canvas);
        }
        drawFrame(canvas);
        drawHint(canvas);
    }

    private void drawScanLine(Canvas canvas) {
        int bottom = frame.top + lineOffset;
        canvas.save();
        // The band is drawn upward from its bottom edge, so at offset 0 it would stick out above
        // the frame without this clip.
        canvas.clipRect(frame);
        if (scannerOptions.getStyle() == ScannerOptions.Style.COLOR_LINE) {
            paint.setColor(scannerOptions.getLineColor());
            canvas.drawRect(frame.left, bottom - dp(2), frame.right, bottom, paint);
        } else if (scannerOptions.getLineDrawable() != 0) {
            // A grid band is gridLineWidth dp tall, and a line drawable is 2 dp tall.
            int bandHeight = scannerOptions.getStyle() == ScannerOptions.Style.RES_GRID ? dp(scannerOptions.getGridLineWidth()) : dp(2);
            Drawable drawable = getResources().getDrawable(scannerOptions.getLineDrawable());
            drawable.setBounds(frame.left, bottom - bandHeight, frame.right, bottom);
            drawable.draw(canvas);
        }
        canvas.restore();

        // A step of at least 1 px keeps a zero spacing from freezing the line. Every draw while
        // scanning advances it, whatever caused the draw.
        lineOffset += Math.max(dp(scannerOptions.getLineSpacing()), 1);
        // If the frame is 810 tall with 10 px steps, the 82nd step (820) wraps. With repeatCount
        // 2, the second wrap stops scanning.
        if (lineOffset > frame.height()) {
            lineOffset = 0;
            passes++;
            if (scannerOptions.getRepeatCount() > 0 && passes >= scannerOptions.getRepeatCount()) {
                scanning = false;
            }
        }
        if (scanning) {
            // Only the frame area is redrawn, after at least 1 ms. That redraw calls this method
            // again, which keeps the loop going.
            postInvalidateDelayed(Math.max(scannerOptions.getDelayMs(), 1), frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    private void drawFrame(Canvas canvas) {
        paint.setColor(scannerOptions.getFrameColor());
        if (!scannerOptions.isHideBorder()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            canvas.drawRect(frame, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        // An 810 px frame gets corner arms of 101 px, each dp(4) thick.
        int length = Math.min(frame.width(), frame.height()) / 8;
        int thickness = dp(4);
        // the four corners
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thickness, paint);
        // Each corner is two overlapping rects: a horizontal arm and a vertical arm.
        canvas.drawRect(frame.left, frame.top, frame.left + thickness, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thickness, paint);
        canvas.drawRect(frame.right - thickness, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thickness, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thickness, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thickness, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thickness, frame.bottom - length, frame.right, frame.bottom, paint);
    }

    private void drawHint(Canvas canvas) {
        String hint = scannerOptions.getHintText();
        if (hint == null || hint.isEmpty()) {
            return;
        }
        hintPaint.setColor(scannerOptions.getHintColor());
        hintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, scannerOptions.getHintSize(), getResources().getDisplayMetrics()));
        // ascent() is negative, so subtracting it puts the text's top, not its baseline,
        // hintMargin dp below the frame.
        float baseline = frame.bottom + dp(scannerOptions.getHintMargin()) - hintPaint.ascent();
        canvas.drawText(hint, frame.centerX(), baseline, hintPaint);
    }
}
