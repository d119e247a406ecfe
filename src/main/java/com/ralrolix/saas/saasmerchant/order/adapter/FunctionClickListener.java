/*
 * Turns a one-argument function into a View click listener that hands each clicked view to that
 * function.
 */
package com.ralrolix.saas.saasmerchant.order.adapter;

import android.view.View;

final class FunctionClickListener implements View.OnClickListener {
    private final kotlin.jvm.functions.Function1 action;

    FunctionClickListener(kotlin.jvm.functions.Function1 action) {
        this.action = action;
    }

    public final void onClick(View view) {
        // The function must return a non-null value; a null result throws inside the click
        // handler.
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(action.invoke(view), "invoke(...)");
    }
}
