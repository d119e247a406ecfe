package com.solrodor.libpasscore.model;

import com.google.gson.Gson;

public class BaseModel {
    private int errno;
    private String errmsg;

    /**
     * Falls back to an empty model when parsing throws. Its errno defaults to 0, so isSuccessful()
     * reports true.
     */
    public static BaseModel fromJson(String json) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, BaseModel.class);
        } catch (Exception e) {
            if (null != e) e.printStackTrace();
            return new BaseModel();
        }
    }

    public String getErrorMsg() {
        return errmsg;
    }


    public int getErrorNo() {
        return errno;
    }

    public boolean isSuccessful() {
        // Success means error number 0.
        return 0 == getErrorNo();
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
