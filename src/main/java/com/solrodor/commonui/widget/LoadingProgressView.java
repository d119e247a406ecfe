package com.solrodor.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinner of the loading dialog; it turns only while shown.
 */
public class LoadingProgressView extends ProgressBar {

    public LoadingProgressView(Context context) {
        super(context);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShow(boolean show) {
        setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
