package com.renterex.cryptowatch.features.portfolio;

import io.reactivex.functions.Action;

/**
 * Empty success handler for restoreEntry; the re-insert is the whole effect.
 */
final class PortfolioViewModel$i implements Action {
    public static final PortfolioViewModel$i INSTANCE = new PortfolioViewModel$i();

    public final void run() {
    }
}
