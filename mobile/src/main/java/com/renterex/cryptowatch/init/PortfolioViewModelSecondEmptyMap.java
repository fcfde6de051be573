/*
 * Supplies the empty parameter map for the PortfolioRepository lookup in
 * PortfolioViewModelFactory, so no parameters are passed; being stateless, one static instance is
 * shared.
 */
package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PortfolioViewModelSecondEmptyMap extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.PortfolioViewModelSecondEmptyMap instance = new com.renterex.cryptowatch.init.PortfolioViewModelSecondEmptyMap();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return this.emptyMap(); }

    public PortfolioViewModelSecondEmptyMap() { super(0); }
}
