/*
 * Supplies the empty parameter map for the TickerWidgetDao lookup in TickerWidgetViewModelFactory,
 * so no parameters are passed; being stateless, one static instance is shared.
 */
package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TickerWidgetViewModelFirstEmptyMap extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.TickerWidgetViewModelFirstEmptyMap instance = new com.renterex.cryptowatch.init.TickerWidgetViewModelFirstEmptyMap();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return this.emptyMap(); }

    public TickerWidgetViewModelFirstEmptyMap() { super(0); }
}
