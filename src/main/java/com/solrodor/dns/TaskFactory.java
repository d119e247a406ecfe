/*
 * Starts a task for a typed callback, returning its cancellable Rx subscription.
 */
package com.solrodor.dns;

import com.solrodor.net.callback.ResultCallback;

import rx.Subscription;

public interface TaskFactory<T> {
    Subscription provideTask(ResultCallback<T> observer);
}
