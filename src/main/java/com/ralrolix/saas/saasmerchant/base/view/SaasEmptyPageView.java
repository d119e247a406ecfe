/*
 * Shows a fixed empty-page layout that fills its parent. The two shorter constructors chain to the
 * three-argument one, which inflates view_empty_page into this LinearLayout.
 */
package com.ralrolix.saas.saasmerchant.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrolix.merchant.R;

public final class SaasEmptyPageView extends LinearLayout {

    public SaasEmptyPageView(Context context) {
        this(context, null);
    }

    public SaasEmptyPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaasEmptyPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_empty_page, this);
        // Set after inflation so the page asks to match its parent in both width and height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
