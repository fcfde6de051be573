/*
 * RxJava error callback that logs a failed re-insert of one portfolio entry at error level through
 * Timber, with the error attached.
 */
package com.renterex.cryptowatch.features.portfolio;

import com.renterex.cryptowatch.shared.model.PortfolioEntry;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

final class RestoreEntryFailureLogger implements Consumer<Throwable> {
    /**
     * Set once per instance; its string form ends the log message.
     */
    final PortfolioEntry entry;

    @Override
    public final void accept(Throwable error) {
        Timber.e(error, "Failed to re-insert " + this.entry);
    }

    RestoreEntryFailureLogger(PortfolioEntry entry) {
        this.entry = entry;
    }
}
