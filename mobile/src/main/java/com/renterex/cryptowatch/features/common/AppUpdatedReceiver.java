/*
 * Records a fixed version code in the default shared preferences, either once on first use or
 * again whenever the system reports that this app's package was replaced. The receiver hands the
 * work to the static VersionChecker, whose methods all read or write the same preference key.
 */
package com.renterex.cryptowatch.features.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.koin.standalone.KoinComponent;

public final class AppUpdatedReceiver
        extends BroadcastReceiver
        implements KoinComponent {

    public static final VersionChecker versionChecker = new VersionChecker(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent yields a null action, which never equals the action string, so nothing is
        // saved.
        if (Intrinsics.areEqual((Object) (intent != null ? intent.getAction() : null), (Object) "android.intent.action.MY_PACKAGE_REPLACED")) {
            versionChecker.saveVersionCode(context);
        }
    }

    public static final class VersionChecker {
        private VersionChecker() {
        }

        public VersionChecker(DefaultConstructorMarker marker) {
            this();
        }

        public final void initVersionCode(Context context) {
            // A stored 0 means "never saved", since 0 is the default returned when the key is
            // absent, so an existing code is never overwritten here.
            if (getSavedVersionCode(context) != 0)
                return;
            saveVersionCode(context);
        }

        public final int getSavedVersionCode(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("com.renterex.cryptowatch.VERSION_CODE", 0);
        }

        public final void saveVersionCode(Context context) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("com.renterex.cryptowatch.VERSION_CODE", 6200).apply();
        }
    }
}
