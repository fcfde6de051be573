package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Empty, read-only parameter map for the SelectableCoinRepository lookup in SelectCoinViewModelFactory. It
 * is stateless and shared.
 */
public final class SelectCoinViewModelSecondEmptyMap extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.SelectCoinViewModelSecondEmptyMap instance = new com.renterex.cryptowatch.init.SelectCoinViewModelSecondEmptyMap();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return this.emptyMap(); }

    public SelectCoinViewModelSecondEmptyMap() { super(0); }
}
