/*
 * Stateless zero-argument function returning an empty String-to-Object map; MarketCapModuleFactory
 * passes its INSTANCE as the overrides for the MessageClient lookup.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class MarketCapEmptyMapProvider extends Lambda implements Function0 {
    public static final MarketCapEmptyMapProvider INSTANCE = new MarketCapEmptyMapProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        // Forwarded to by invoke, so both entry points give the same empty map.
        return MapsKt.emptyMap();
    }

    public MarketCapEmptyMapProvider() {
        super(0);
    }
}
