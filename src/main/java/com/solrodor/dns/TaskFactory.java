package com.solrodor.dns;

import com.solrodor.net.callback.ResultCallback;

import d.i;

/**
 * Builds the task for one callback; TaskManager stores its result.
 */
public interface TaskFactory<T> {
    i provideTask(ResultCallback<T> observer);
}
