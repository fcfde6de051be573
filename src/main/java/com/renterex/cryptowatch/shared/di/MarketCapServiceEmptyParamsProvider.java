/*
 * Stateless zero-argument function yielding an empty String-to-Object map; MarketCapModuleFactory
 * supplies its INSTANCE as the overrides for the CapabilityClient lookup.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class MarketCapServiceEmptyParamsProvider extends Lambda implements Function0 {
    public static final MarketCapServiceEmptyParamsProvider INSTANCE = new MarketCapServiceEmptyParamsProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        // Always the empty map from MapsKt.emptyMap, whichever entry point is called.
        return MapsKt.emptyMap();
    }

    public MarketCapServiceEmptyParamsProvider() {
        super(0);
    }
}
