/*
 * Sends the stored USS and STOKEN to /api/logout through ApiRequest and passes the outcome to a
 * PassListener on the main thread: onSuccess() on errno 0, else onError(code, message).
 */
package com.solrodor.libpasscore.logout;

import com.solrodor.libpasscore.PassManager;
import com.solrodor.libpasscore.callback.ResultCallback;
import com.solrodor.libpasscore.network.ApiRequest;

import java.util.HashMap;

/**
 * Ends the session on the sign-in service (/api/logout with the stored USS and STOKEN).
 */
public class PassLogoutRequest {

    public void execute(final PassListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // A null token is left out of the form by ApiRequest rather than sent empty.
        params.put("USS", PassManager.getInstance().getUss());
        params.put("STOKEN", PassManager.getInstance().getServiceToken());
        new ApiRequest("/api/logout", params, null).execute(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                listener.onSuccess();
            }

            @Override
            public void onError(int errorNo, String msg, String detail) {
                // The raw answer in detail is dropped; network failures arrive here too as
                // ERRNO_NETWORK.
                listener.onError(errorNo, msg);
            }
        });
    }
}
