/*
 * Blocks the Enter key in an EditText by consuming its key events; the listener is stateless, so
 * one shared instance can serve any field.
 */
package com.ralrolix.saas.saasmerchant.order;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 拦截键盘回车键，不让换行
 */
final class EnterKeyListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Editor actions that arrive without a KeyEvent have a null event and return false, so
        // they keep their default handling.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        } else {
            return false;
        }
    }

    public static final EnterKeyListener instance = new EnterKeyListener();
}
