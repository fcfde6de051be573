package com.renterex.cryptowatch.features.portfolio;

import io.reactivex.functions.Action;

/**
 * Empty success handler for addEntry; the insert itself is the whole effect.
 */
final class PortfolioViewModel$b implements Action {
    public static final PortfolioViewModel$b INSTANCE = new PortfolioViewModel$b();

    public final void run() {
    }
}
