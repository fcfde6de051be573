package com.renterex.cryptowatch.features.portfolio;

import io.reactivex.functions.Action;

/**
 * Empty success handler for updateAmount; the stored update is the whole effect.
 */
final class PortfolioViewModel$n implements Action {
    public static final PortfolioViewModel$n INSTANCE = new PortfolioViewModel$n();

    public final void run() {
    }
}
