/*
 * Stand-in for com.common.sdk.core.context.ContextHelper, a helper of an SDK that can't be had.
 * Only what the app calls: from(Application), whose result SaasApplication hands to
 * PassInitConfig.Builder.setContext; here it is the application context.
 */
package com.common.sdk.core.context;

import android.app.Application;
import android.content.Context;

public final class ContextHelper {

    private ContextHelper() {
    }

    public static Context from(Application application) {
        return application.getApplicationContext();
    }
}
