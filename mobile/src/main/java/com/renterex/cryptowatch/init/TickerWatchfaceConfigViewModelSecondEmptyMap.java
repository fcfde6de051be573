package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Empty, read-only parameter map for the SelectableCoinRepository lookup in
 * TickerWatchfaceConfigViewModelFactory. It is stateless, so the instance is shared.
 */
public final class TickerWatchfaceConfigViewModelSecondEmptyMap extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.TickerWatchfaceConfigViewModelSecondEmptyMap instance
            = new com.renterex.cryptowatch.init.TickerWatchfaceConfigViewModelSecondEmptyMap();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return this.emptyMap(); }

    public TickerWatchfaceConfigViewModelSecondEmptyMap() { super(0); }
}
