/*
 * Holds an account's uid, phone and service token and moves them between JSON, under the keys uid,
 * phone and STOKEN, and an Android Parcel.
 */
package com.solrodor.libpasscore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PassAccount implements Parcelable {
    private String uid;
    private String phone;
    private String STOKEN;

    public PassAccount() {}

    /**
     * Reads phone, uid, then STOKEN, the exact order writeToParcel writes them; changing either
     * side alone would put values into the wrong fields.
     */
    public PassAccount(Parcel in) {
        phone = in.readString();
        uid = in.readString();
        STOKEN = in.readString();
    }

    public static final Creator<PassAccount> CREATOR = new Creator<PassAccount>() {
        @Override
        public PassAccount createFromParcel(Parcel in) {
            return new PassAccount(in);
        }

        @Override
        public PassAccount[] newArray(int size) {
            return new PassAccount[size];
        }
    };

    public static PassAccount fromJSON(String json) {
        // Null or empty input returns null without parsing, and a JSONException also ends in null,
        // so callers get the same null for both cases.
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (null != jsonObject) {
                PassAccount passAccount = new PassAccount();
                // optString gives an empty string for a missing key, so an absent field becomes ""
                // rather than null.
                passAccount.uid = jsonObject.optString("uid");
                passAccount.phone = jsonObject.optString("phone");
                passAccount.STOKEN = jsonObject.optString("STOKEN");
                return passAccount;
            }
        } catch (JSONException e) {
            if (null != e) e.printStackTrace();
        }
        return null;
    }

    public String toJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            // org.json's put removes the key when the value is null, so a null field is left out
            // of the output instead of written as null.
            jsonObject.put("uid", uid);
            jsonObject.put("phone", phone);
            jsonObject.put("STOKEN", STOKEN);
            return jsonObject.toString();
        } catch (Exception e) {
            if (null != e) e.printStackTrace();
        }

        // An empty string, not null, is what a failed serialization returns.
        return "";
    }

    public String getPhone() {
        return phone;
    }

    public String getStoken() {
        return this.STOKEN;
    }

    public String getUid() {
        return this.uid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // The token is deliberately not part of the text form.
        return "PassAccount [uid=" + uid + ", phone=" + phone + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeString(phone);
        dst.writeString(uid);
        dst.writeString(STOKEN);
    }
}
