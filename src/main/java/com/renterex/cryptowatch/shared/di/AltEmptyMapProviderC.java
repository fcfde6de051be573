package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * One shared, stateless INSTANCE serves every lookup. Each call returns MapsKt.emptyMap() with nothing added.
 */
public final class AltEmptyMapProviderC extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        return this.getEmptyMap();
    }

    public final Map<String, Object> getEmptyMap() {
        return MapsKt.emptyMap();
    }

    public AltEmptyMapProviderC() {
        super(0);
    }

    public static final AltEmptyMapProviderC INSTANCE = new AltEmptyMapProviderC();
}
