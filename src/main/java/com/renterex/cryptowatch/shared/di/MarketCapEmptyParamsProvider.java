/*
 * Stateless zero-argument function returning an empty String-to-Object map; MarketCapModuleFactory
 * hands its INSTANCE over when resolving EnvironmentInfo.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class MarketCapEmptyParamsProvider extends Lambda implements Function0 {
    /**
     * One shared instance is enough since no state exists.
     */
    public static final MarketCapEmptyParamsProvider INSTANCE = new MarketCapEmptyParamsProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        return MapsKt.emptyMap();
    }

    public MarketCapEmptyParamsProvider() {
        super(0);
    }
}
