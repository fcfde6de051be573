/*
 * Consumer that records each Throwable it receives as a non-fatal exception in Crashlytics, shared
 * through one instance.
 */
package com.renterex.cryptowatch.features.portfolio;

import com.crashlytics.android.Crashlytics;

import io.reactivex.functions.Consumer;

final class AddEntryFailureReporter implements Consumer<Throwable> {
    public static final AddEntryFailureReporter INSTANCE = new AddEntryFailureReporter();

    @Override
    public final void accept(Throwable error) {
        // Nothing is rethrown, so accepting an error ends with the log call.
        Crashlytics.logException(error);
    }
}
