package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * Zero-argument function that always yields an empty String-to-Object map, reachable through a
 * single stateless INSTANCE.
 */
public final class AuxEmptyParamsProvider extends Lambda implements Function0 {
    public static final AuxEmptyParamsProvider INSTANCE = new AuxEmptyParamsProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    /**
     * The map comes from MapsKt.emptyMap, so callers get an empty, read-only map.
     */
    public final Map<String, Object> parameters() {
        return MapsKt.emptyMap();
    }

    public AuxEmptyParamsProvider() {
        super(0);
    }
}
