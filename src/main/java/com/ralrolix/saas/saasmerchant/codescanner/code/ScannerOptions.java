/*
 * Holds the settings for the scanner view and its viewfinder: drawing style, frame and hint
 * appearance, focus and scan behaviour, barcode formats, beep resource and camera facing. The
 * nested Builder creates one options object up front, writes each setter straight into it and
 * returns that same object from build. Several settings have no builder setter and keep their
 * constructor or Java default values.
 */
package com.ralrolix.saas.saasmerchant.codescanner.code;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.ralrolix.saas.saasmerchant.codescanner.code.camera.facing.CameraFacing;

import java.util.Collection;

public final class ScannerOptions {
    /**
     * Chooses between a coloured line and a drawable-based line or grid; setStyle also decides
     * whether its colour argument goes to lineColor or lineDrawable.
     */
    private Style style;
    private int lineSpacing;
    private int lineColor;
    /**
     * Zero until setStyle is called with RES_LINE or RES_GRID.
     */
    private int lineDrawable;
    private int delayMs;
    private int frameWidth;
    private int frameHeight;
    private int frameColor;
    private int gridLineWidth;
    private int repeatCount;
    private FrameDrawer frameDrawer;

    /**
     * Has no setter of its own: setAutoFocus(false) clears it and setMultiFormat(true) sets it.
     */
    private boolean continuous;
    private boolean fullScreen;
    /**
     * Only setMultiFormat(true) sets this.
     */
    private boolean multiScan;
    private boolean autoFocus;
    /**
     * No builder setter writes it, so it stays false; ScannerView.start hides the viewfinder when
     * it is true.
     */
    private boolean laserEnabled;
    private boolean hideBorder;
    /**
     * Passed to the decode thread by DecodeHandler; no builder setter writes it.
     */
    private boolean tryHarder;
    private boolean multiFormat;

    private String hintText;
    private int hintColor;
    private int hintSize;
    private int hintMargin;
    /**
     * Defaults to 0. BeepVibrator beeps only for a positive id, so a negative id passes
     * ScannerView's nonzero check: it vibrates and draws result points but stays silent.
     */
    private int beepResId;

    private int frameTopMargin;

    /**
     * Null by default; DecodeHandler passes it unchanged to the decode thread.
     */
    private Collection<BarcodeFormat> formats;

    private boolean inverted;

    /**
     * No setter writes it, so getZoom returns 0.0.
     */
    private double zoom;

    /**
     * Fields not set here start at Java defaults: frame size 0, frameTopMargin 0, formats null, zoom
     * 0.
     */
    protected ScannerOptions() {
        style = Style.COLOR_LINE;
        // Opaque green in ARGB; copied into frameColor just below, so the default frame matches
        // the default line.
        lineColor = 0xFF00FF00;
        delayMs = 1;
        lineSpacing = 6;
        // Copied only once, here: changing lineColor later through setStyle does not change
        // frameColor, so use setFrameColor to keep them matched.
        frameColor = lineColor;
        gridLineWidth = 15;
        repeatCount = 2;
        hintText = "将二维码放入框内，即可自动扫描";
        hintColor = Color.WHITE;
        hintSize = 15;
        hintMargin = 20;
        // No builder setter changes this, so options built through the Builder use the back
        // camera.
        cameraFacing = CameraFacing.BACK;
    }

    public boolean isInverted() {
        return inverted;
    }

    public double getZoom() {
        return zoom;
    }

    public FrameDrawer getFrameDrawer() {
        return frameDrawer;
    }

    public Style getStyle() {
        return style;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineDrawable() {
        return lineDrawable;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameColor() {
        return frameColor;
    }

    public int getGridLineWidth() {
        return gridLineWidth;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isMultiScan() {
        return multiScan;
    }

    public int getFrameTopMargin() {
        return frameTopMargin;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public boolean isLaserEnabled() {
        return laserEnabled;
    }

    public String getHintText() {
        return hintText;
    }

    public int getHintColor() {
        return hintColor;
    }

    public int getHintSize() {
        return hintSize;
    }

    public boolean isHideBorder() {
        return hideBorder;
    }

    public int getHintMargin() {
        return hintMargin;
    }

    public int getBeepResId() {
        return beepResId;
    }

    public Collection<BarcodeFormat> getFormats() {
        return formats;
    }

    public boolean isTryHarder() {
        return tryHarder;
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    private CameraFacing cameraFacing;

    public boolean isMultiFormat() {
        return multiFormat;
    }

    /**
     * Hook for custom frame drawing with the canvas and the frame rectangle; no builder setter
     * assigns one, so getFrameDrawer returns null.
     */
    public interface FrameDrawer {
        void draw(Canvas canvas, Rect rect);
    }

    public enum Style {
        COLOR_LINE,
        RES_LINE,
        RES_GRID;

        Style() {
        }
    }

    /**
     * Each builder owns one options object from the moment it is created, and every setter returns
     * the builder so calls can be chained.
     */
    public static final class Builder {
        private ScannerOptions options = new ScannerOptions();

        public Builder() {
        }

        public ScannerOptions.Builder setDelayMs(int delayMs) {
            this.options.delayMs = delayMs;
            return this;
        }

        /**
         * The values are not checked; zero or negative sizes are stored as given.
         */
        public ScannerOptions.Builder setFrameSize(int frameWidth, int frameHeight) {
            this.options.frameWidth = frameWidth;
            this.options.frameHeight = frameHeight;
            return this;
        }

        /**
         * COLOR_LINE stores the colour in lineColor, and RES_LINE or RES_GRID store it in
         * lineDrawable. The other field keeps its value.
         */
        public ScannerOptions.Builder setStyle(ScannerOptions.Style style, int color) {
            this.options.style = style;
            if (style == ScannerOptions.Style.COLOR_LINE) {
                this.options.lineColor = color;
            } else {
                this.options.lineDrawable = color;
            }

            return this;
        }

        public ScannerOptions.Builder setHintText(String hintText) {
            this.options.hintText = hintText;
            return this;
        }

        public ScannerOptions.Builder setFullScreen(boolean fullScreen) {
            this.options.fullScreen = fullScreen;
            return this;
        }

        /**
         * Returns the builder's own object without copying: building twice gives the same
         * instance, and setters called afterwards still change options already handed out.
         */
        public ScannerOptions build() {
            return this.options;
        }

        public ScannerOptions.Builder setFrameColor(int frameColor) {
            this.options.frameColor = frameColor;
            return this;
        }

        /**
         * Turning autofocus back on does not restore continuous; only setMultiFormat(true) sets it
         * again.
         */
        public ScannerOptions.Builder setAutoFocus(boolean autoFocus) {
            this.options.autoFocus = autoFocus;
            if (!autoFocus) {
                this.options.continuous = false;
            }

            return this;
        }

        public ScannerOptions.Builder setGridLineWidth(int gridLineWidth) {
            this.options.gridLineWidth = gridLineWidth;
            return this;
        }

        public ScannerOptions.Builder setHideBorder(boolean hideBorder) {
            this.options.hideBorder = hideBorder;
            return this;
        }

        public ScannerOptions.Builder setRepeatCount(int repeatCount) {
            this.options.repeatCount = repeatCount;
            return this;
        }

        /**
         * Turning multiFormat on forces autoFocus, multiScan and continuous on, and turning it off
         * leaves them as they are. A later setAutoFocus(false) still clears autoFocus and
         * continuous but leaves multiFormat set.
         */
        public ScannerOptions.Builder setMultiFormat(boolean multiFormat) {
            this.options.multiFormat = multiFormat;
            if (multiFormat) {
                this.options.autoFocus = true;
                this.options.multiScan = true;
                this.options.continuous = true;
            }

            return this;
        }

        public ScannerOptions.Builder setFrameTopMargin(int frameTopMargin) {
            this.options.frameTopMargin = frameTopMargin;
            return this;
        }

        public ScannerOptions.Builder setHintColor(int hintColor) {
            this.options.hintColor = hintColor;
            return this;
        }

        public ScannerOptions.Builder setHintSize(int hintSize) {
            this.options.hintSize = hintSize;
            return this;
        }

        public ScannerOptions.Builder setHintMargin(int hintMargin) {
            this.options.hintMargin = hintMargin;
            return this;
        }

        public ScannerOptions.Builder setBeepResId(int beepResId) {
            this.options.beepResId = beepResId;
            return this;
        }
    }
}
