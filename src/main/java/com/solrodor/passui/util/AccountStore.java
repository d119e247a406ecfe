package com.solrodor.passui.util;

import android.content.Context;

/**
 * Small string store in the "pass_account" preferences file: the last signed-in account
 * ("login_user_name", "login_user_phone") and the app's upgrade notes ("newversion",
 * "begintime").
 */
public class AccountStore {

    private static final String NAME = "pass_account";

    public static String load(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
