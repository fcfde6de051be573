/*
 * RxJava error callback for a failed currency update that first records the error as a non-fatal
 * in Crashlytics, then logs it through Timber.
 */
package com.renterex.cryptowatch.features.portfolio;

import com.crashlytics.android.Crashlytics;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

final class UpdateCurrencyFailureReporter implements Consumer<Throwable> {
    public static final UpdateCurrencyFailureReporter INSTANCE = new UpdateCurrencyFailureReporter();

    @Override
    public final void accept(Throwable error) {
        Crashlytics.logException(error);
        Timber.e(error, "Failed to update currency");
    }
}
