/*
 * Supplies the empty parameter map for the CryptoWatchDatabase lookup in
 * PortfolioHistoryViewModelFactory, so that lookup passes no parameters; it keeps no state, so one
 * static instance is shared.
 */
package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PortfolioHistoryViewModelFirstEmptyMap extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.PortfolioHistoryViewModelFirstEmptyMap instance = new com.renterex.cryptowatch.init.PortfolioHistoryViewModelFirstEmptyMap();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return this.emptyMap(); }

    public PortfolioHistoryViewModelFirstEmptyMap() { super(0); }
}
