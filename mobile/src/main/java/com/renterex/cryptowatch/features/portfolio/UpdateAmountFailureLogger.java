/*
 * Stateless RxJava error callback that logs a failed amount update through Timber, so one shared
 * INSTANCE can serve every subscription.
 */
package com.renterex.cryptowatch.features.portfolio;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

final class UpdateAmountFailureLogger implements Consumer<Throwable> {
    public static final UpdateAmountFailureLogger INSTANCE = new UpdateAmountFailureLogger();

    @Override
    public final void accept(Throwable error) {
        Timber.e(error, "Failed to update selected amount");
    }
}
