package com.renterex.cryptowatch.shared.di;

import b.a.z;
import b.e.b.k;

import java.util.Map;

// Supplies the empty parameter map for the lookup.
public final class CoinCapEmptyMapSupplier extends k implements b.e.a.a_2 {
    /**
     * Holds no state, so this one instance serves every CoinCap lookup.
     */
    public static final CoinCapEmptyMapSupplier INSTANCE = new CoinCapEmptyMapSupplier();

    @Override
    public Object invoke() {
        return emptyMap();
    }

    public final Map<String, Object> emptyMap() {
        return z.a();
    }

    public CoinCapEmptyMapSupplier() {
        // Passes 0, matching the no-argument invoke().
        super(0);
    }
}
