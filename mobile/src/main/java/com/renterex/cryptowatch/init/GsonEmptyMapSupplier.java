/*
 * Supplies the empty parameter map for the Gson lookup in GsonFactory; it holds no state, so a
 * single static instance is reused.
 */
package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GsonEmptyMapSupplier extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.GsonEmptyMapSupplier instance = new com.renterex.cryptowatch.init.GsonEmptyMapSupplier();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return this.emptyMap(); }

    public GsonEmptyMapSupplier() { super(0); }
}
