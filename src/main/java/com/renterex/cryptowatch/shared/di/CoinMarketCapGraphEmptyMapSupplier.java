package com.renterex.cryptowatch.shared.di;

import b.a.z;
import b.e.b.k;

import java.util.Map;

// Supplies the empty parameter map for the lookup.
public final class CoinMarketCapGraphEmptyMapSupplier extends k implements b.e.a.a_2 {
    /**
     * Holds no state, so this one instance serves every CoinMarketCapGraph lookup.
     */
    public static final CoinMarketCapGraphEmptyMapSupplier INSTANCE = new CoinMarketCapGraphEmptyMapSupplier();

    @Override
    public Object invoke() {
        return emptyMap();
    }

    public final Map<String, Object> emptyMap() {
        return z.a();
    }

    public CoinMarketCapGraphEmptyMapSupplier() {
        // Passes 0, matching the no-argument invoke().
        super(0);
    }
}
