/*
 * Builds a determinate bar whose look and range are fixed in code, not by layout attributes.
 */
package com.solrodor.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar from 0 to 100 (setProgress takes a percentage).
 */
public class SFProgressBar extends ProgressBar {

    public SFProgressBar(Context context) {
        this(context, null);
    }

    public SFProgressBar(Context context, AttributeSet attrs) {
        // The style attribute gives the horizontal look even when a layout names no style;
        // setMax(100) makes setProgress(45) fill 45%.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
