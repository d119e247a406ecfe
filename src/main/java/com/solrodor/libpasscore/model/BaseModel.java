/*
 * Wraps a server reply's errno and errmsg, parsed from JSON with Gson, and treats errno 0 as
 * success.
 */
package com.solrodor.libpasscore.model;

import com.google.gson.Gson;
import com.solrodor.libpasscore.callback.ResultCallback;

public class BaseModel {
    private int errno;
    private String errmsg;

    /**
     * Falls back to a model with errno ResultCallback.ERRNO_NETWORK when parsing throws, so
     * isSuccessful() reports false.
     */
    public static BaseModel fromJson(String json) {
        try {
            Gson gson = new Gson();
            // Gson returns null for a null or empty json string instead of throwing, so that input
            // yields null here rather than the fallback model.
            return gson.fromJson(json, BaseModel.class);
        } catch (Exception e) {
            if (null != e) e.printStackTrace();
            BaseModel failed = new BaseModel();
            failed.errno = ResultCallback.ERRNO_NETWORK;
            return failed;
        }
    }

    public String getErrorMsg() {
        return errmsg;
    }


    public int getErrorNo() {
        return errno;
    }

    public boolean isSuccessful() {
        // Only errno 0 counts as success; JSON without an errno field leaves the int at its
        // default 0 and so also counts as success.
        return 0 == getErrorNo();
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
