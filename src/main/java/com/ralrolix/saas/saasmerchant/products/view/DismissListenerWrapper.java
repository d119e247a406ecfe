/*
 * Turns a no-argument function into a PopupWindow dismiss listener that calls it on every
 * dismissal and ignores its return value.
 */
package com.ralrolix.saas.saasmerchant.products.view;

import android.widget.PopupWindow;

import kotlin.jvm.functions.Function0;

final class DismissListenerWrapper implements PopupWindow.OnDismissListener
{
    private final Function0 callback;

    DismissListenerWrapper(final Function0 callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onDismiss()
    {
        callback.invoke();
    }
}
