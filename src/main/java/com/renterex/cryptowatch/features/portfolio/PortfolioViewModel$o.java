package com.renterex.cryptowatch.features.portfolio;

import io.reactivex.functions.Consumer;

/**
 * updateAmount failures are logged, but not sent to Crashlytics.
 */
final class PortfolioViewModel$o implements Consumer<Throwable> {
    public static final PortfolioViewModel$o INSTANCE = new PortfolioViewModel$o();

    @Override
    public final void accept(Throwable error) {
        d.a.a_2.b(error, "Failed to update selected amount");
    }
}
