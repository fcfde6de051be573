// Stand-in for Crashlytics (not served by Maven Central): a plain crash reporter that writes to the log, no network.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static volatile boolean enabled;

    private Crashlytics() {
    }

    /** Reports are kept only while the user allows them. */
    public static void setEnabled(boolean enabled) {
        Crashlytics.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String message) {
        if (enabled) Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        if (enabled) Log.w(TAG, "Reported exception", throwable);
    }
}
