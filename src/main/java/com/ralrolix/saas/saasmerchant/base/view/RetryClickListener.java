/*
 * Adapts a Kotlin no-argument function to the list status view's retry callback, so each retry
 * invokes that function once.
 */
package com.ralrolix.saas.saasmerchant.base.view;

import com.solrodor.commonui.ListStatusView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class RetryClickListener implements ListStatusView.OnRetryListener {
    private final Function0<Unit> listener;

    RetryClickListener(Function0<Unit> listener) {
        this.listener = listener;
    }

    @Override
    public final void onRetry() {
        listener.invoke();
    }
}
