/*
 * Supplies an empty parameter map for the FirebaseFirestore lookup in CoinFactory; one static
 * instance suffices because it keeps no state.
 */
package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CoinEmptyMapSupplier extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.CoinEmptyMapSupplier instance = new com.renterex.cryptowatch.init.CoinEmptyMapSupplier();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return emptyMap(); }

    public CoinEmptyMapSupplier() { super(0); }
}
