/*
 * Title bar that applies app styling on top of the shared title view: black title text, a back
 * icon as the left item and a 50 dp square left view.
 */
package com.ralrolix.saas.saasmerchant.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.solrodor.commonui.widget.TitleView;

public final class SaasTitleView extends TitleView {

    public SaasTitleView(Context context) {
        this(context, null);
    }

    public SaasTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setmTitleColor(ViewUtilsKt.getAppColor(R.color.realblack));
        super.setLeftTextBg(R.drawable.icon_back);

        // Edits the existing layout params in place, so they must already be non-null here; dp2px
        // converts the size from dp to pixels.
        getmLeftView().getLayoutParams().height = ViewUtilsKt.dp2px(50f);
        getmLeftView().getLayoutParams().width = ViewUtilsKt.dp2px(50f);
    }

}
