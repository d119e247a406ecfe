/*
 * Stand-in for lib.settings.core.Settings, a settings library that can't be had (its role is not
 * known from the app). Only what the app calls: Settings.newBuilder().setMode(int)
 * .setDebug(boolean).commit(); commit keeps the values and does nothing else.
 */
package lib.settings.core;

public final class Settings {

    private static int mode;
    private static boolean debug;

    private Settings() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int mode;
        private boolean debug;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void commit() {
            Settings.mode = mode;
            Settings.debug = debug;
        }
    }
}
