/*
 * Stateless supplier of an empty String-to-Object map; CoinModuleFactory uses its INSTANCE as the
 * overrides when resolving EnvironmentInfo.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class CoinEmptyParamsProvider extends Lambda implements Function0 {
    public static final CoinEmptyParamsProvider INSTANCE = new CoinEmptyParamsProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        // Each call returns the empty map from MapsKt.emptyMap.
        return MapsKt.emptyMap();
    }

    public CoinEmptyParamsProvider() {
        super(0);
    }
}
