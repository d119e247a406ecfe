/*
 * A LinearLayout that inflates the view_home_gird layout into itself; the one- and two-argument
 * constructors chain to the three-argument one with null attributes and style 0.
 */
package com.ralrolix.saas.saasmerchant.home.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;

public final class HomeGridView extends LinearLayout {
    public HomeGridView(Context context) {
        this(context, null);
    }

    public HomeGridView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomeGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflating with this as the root attaches the layout's views directly under this
        // LinearLayout.
        inflate(context, R.layout.view_home_gird, this);
    }
}
