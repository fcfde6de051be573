/*
 * Provides a single stateless zero-argument function that returns an empty parameter map, which
 * CoinCapServiceFactory hands to resolveInstance when it looks up the Retrofit builder.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Lambda;

import java.util.Map;
import kotlin.jvm.functions.Function0;

// Supplies the empty parameter map for the lookup.
public final class CoinCapEmptyMapSupplier extends Lambda implements Function0 {
    /**
     * One instance is enough for all callers because the function keeps no state.
     */
    public static final CoinCapEmptyMapSupplier INSTANCE = new CoinCapEmptyMapSupplier();

    @Override
    public Object invoke() {
        return emptyMap();
    }

    public final Map<String, Object> emptyMap() {
        return MapsKt.emptyMap();
    }

    public CoinCapEmptyMapSupplier() {
        super(0);
    }
}
