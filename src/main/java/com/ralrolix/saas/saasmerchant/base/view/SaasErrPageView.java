/*
 * Error page built on the shared empty/error view with a white background. Visibility changes also
 * switch the base view between its error state and its hidden state, and retries go to a Kotlin
 * function.
 */
package com.ralrolix.saas.saasmerchant.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.solrodor.commonui.EmptyErrorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SaasErrPageView extends EmptyErrorView {

    public SaasErrPageView(Context context) {
        this(context, null);
    }

    public SaasErrPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootLayout.setBackgroundColor(ViewUtilsKt.getAppColor(R.color.white));
    }


    /**
     * Wraps the function so each retry tap invokes it.
     */
    public final void setRetryListener(Function0<Unit> listener) {
        super.setOnRetryListener(new RetryClickListener(listener));
    }

    @Override
    public void setVisibility(int visibility) {
        // The base visibility is applied first; then VISIBLE shows the error, and GONE or
        // INVISIBLE call hide.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            super.showError();
        } else {
            super.hide();
        }
    }


}
