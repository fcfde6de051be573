/*
 * Stateless zero-argument function yielding an empty String-to-Object map; MarketCapModuleFactory
 * supplies its INSTANCE as the overrides for the CoinMarketCapService lookup.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class MarketCapServiceEmptyMapProvider extends Lambda implements Function0 {
    public static final MarketCapServiceEmptyMapProvider INSTANCE = new MarketCapServiceEmptyMapProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        // Returns MapsKt.emptyMap on every call, so no entries ever reach the resolver.
        return MapsKt.emptyMap();
    }

    public MarketCapServiceEmptyMapProvider() {
        super(0);
    }
}
