/*
 * Shared zero-argument function whose result is always an empty String-to-Object map, fit to pass
 * where a parameter supplier is expected but none apply.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class AuxEmptyMapProvider extends Lambda implements Function0 {
    /**
     * One instance suffices because the object carries no state.
     */
    public static final AuxEmptyMapProvider INSTANCE = new AuxEmptyMapProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        return MapsKt.emptyMap();
    }

    public AuxEmptyMapProvider() {
        super(0);
    }
}
