/*
 * Stateless supplier of an empty String-to-Object map; CoinModuleFactory passes its INSTANCE as
 * the overrides for the CoinMarketCapExchange lookup.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class CoinEmptyMapProvider extends Lambda implements Function0 {
    public static final CoinEmptyMapProvider INSTANCE = new CoinEmptyMapProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        return MapsKt.emptyMap();
    }

    public CoinEmptyMapProvider() {
        // Arity 0 matches Function0.
        super(0);
    }
}
