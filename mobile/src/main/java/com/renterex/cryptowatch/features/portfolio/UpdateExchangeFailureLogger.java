/*
 * RxJava error callback that logs a failed exchange update at error level through Timber, naming
 * the portfolio entry by its string form.
 */
package com.renterex.cryptowatch.features.portfolio;

import com.renterex.cryptowatch.shared.model.PortfolioEntry;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

final class UpdateExchangeFailureLogger implements Consumer<Throwable> {
    final PortfolioEntry entry;

    @Override
    public final void accept(Throwable error) {
        Timber.e(error, "Failed to update exchange for entry " + this.entry);
    }

    UpdateExchangeFailureLogger(PortfolioEntry entry) {
        this.entry = entry;
    }
}
