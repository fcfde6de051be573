/*
 * Supplies the empty parameter map for the CoinMarketCapExchange lookup in DetailViewModelFactory;
 * it holds no state, so one static instance is shared by all calls.
 */
package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DetailViewModelSecondEmptyMap extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.DetailViewModelSecondEmptyMap instance = new com.renterex.cryptowatch.init.DetailViewModelSecondEmptyMap();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return this.emptyMap(); }

    public DetailViewModelSecondEmptyMap() { super(0); }
}
