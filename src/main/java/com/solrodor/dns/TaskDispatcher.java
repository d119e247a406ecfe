/*
 * Starts the selected task, handing it the callback for its results.
 */
package com.solrodor.dns;

import com.solrodor.net.callback.ResultCallback;

public interface TaskDispatcher {

    void dispatch(ResultCallback observer);
}
