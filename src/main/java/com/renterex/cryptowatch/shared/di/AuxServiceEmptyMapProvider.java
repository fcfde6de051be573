/*
 * Stateless zero-argument function that returns an empty String-to-Object map whenever it is
 * invoked, exposed through one shared INSTANCE.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class AuxServiceEmptyMapProvider extends Lambda implements Function0 {
    public static final AuxServiceEmptyMapProvider INSTANCE = new AuxServiceEmptyMapProvider();

    @Override
    public Object invoke() {
        // Untyped Function0 entry point that simply forwards to the typed parameters method.
        return parameters();
    }

    public final Map<String, Object> parameters() {
        return MapsKt.emptyMap();
    }

    public AuxServiceEmptyMapProvider() {
        super(0);
    }
}
