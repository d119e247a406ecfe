package com.solrodor.passui;

import android.content.Context;

/**
 * The sign-in UI's configuration: the application context its screens are started from.
 */
public class PassConfiguration {

    private final Context context;

    private PassConfiguration(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PassConfiguration build() {
            return new PassConfiguration(context);
        }
    }
}
