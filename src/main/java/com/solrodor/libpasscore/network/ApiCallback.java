package com.solrodor.libpasscore.network;

import com.solrodor.libpasscore.callback.ResultCallback;

/**
 * Callback for answers whose data is not read: onSuccess gets the data as JSON text ("" when the
 * answer has none).
 */
public class ApiCallback extends ResultCallback<String> {
}
