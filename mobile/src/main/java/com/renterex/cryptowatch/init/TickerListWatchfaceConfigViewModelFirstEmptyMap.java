/*
 * Supplies the empty parameter map for the WatchfaceRepository lookup in
 * TickerListWatchfaceConfigViewModelFactory, so that lookup passes no parameters; it keeps no
 * state, so one static instance is shared.
 */
package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TickerListWatchfaceConfigViewModelFirstEmptyMap extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.TickerListWatchfaceConfigViewModelFirstEmptyMap instance
            = new com.renterex.cryptowatch.init.TickerListWatchfaceConfigViewModelFirstEmptyMap();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return this.emptyMap(); }

    public TickerListWatchfaceConfigViewModelFirstEmptyMap() { super(0); }
}
