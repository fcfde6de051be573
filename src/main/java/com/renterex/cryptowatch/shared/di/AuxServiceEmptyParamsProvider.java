/*
 * Always yields an empty String-to-Object map from a zero-argument call, suitable as a parameter
 * supplier that supplies nothing.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class AuxServiceEmptyParamsProvider extends Lambda implements Function0 {
    /**
     * No fields exist, so sharing this single instance across callers holds no risk of shared
     * state.
     */
    public static final AuxServiceEmptyParamsProvider INSTANCE = new AuxServiceEmptyParamsProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        return MapsKt.emptyMap();
    }

    public AuxServiceEmptyParamsProvider() {
        super(0);
    }
}
