/*
 * Lazily created singleton, via the holder-class idiom, that keeps the PassConfiguration and hands
 * out its Context.
 */
package com.solrodor.passui;

import android.content.Context;

public class PassManager {

    private PassConfiguration configuration;

    private PassManager() {}

    public static PassManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void setConfiguration(PassConfiguration configuration) {
        // A null configuration is rejected, so getContext returns null only until a configuration
        // has been set.
        if (configuration == null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName()
                    + " initialized failed: PassConfiguration can't be null");
        }
        this.configuration = configuration;
    }

    public Context getContext() {
        if (configuration != null) return configuration.getContext();
        return null;
    }

    private static class InstanceHolder {
        private static final PassManager INSTANCE = new PassManager();
    }

}
