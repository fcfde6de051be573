/*
 * Provides a single stateless zero-argument function that returns an empty parameter map, which
 * CoinMarketCapGraphServiceFactory hands to resolveInstance when it looks up the Retrofit builder.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Lambda;

import java.util.Map;
import kotlin.jvm.functions.Function0;

// Supplies the empty parameter map for the lookup.
public final class CoinMarketCapGraphEmptyMapSupplier extends Lambda implements Function0 {
    /**
     * One instance is enough for all callers because the function keeps no state, so sharing it is
     * harmless.
     */
    public static final CoinMarketCapGraphEmptyMapSupplier INSTANCE = new CoinMarketCapGraphEmptyMapSupplier();

    @Override
    public Object invoke() {
        return emptyMap();
    }

    public final Map<String, Object> emptyMap() {
        return MapsKt.emptyMap();
    }

    public CoinMarketCapGraphEmptyMapSupplier() {
        super(0);
    }
}
