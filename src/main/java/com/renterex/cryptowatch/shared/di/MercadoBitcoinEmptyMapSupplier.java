package com.renterex.cryptowatch.shared.di;

import b.a.z;
import b.e.b.k;

import java.util.Map;

// Supplies the empty parameter map for the lookup.
public final class MercadoBitcoinEmptyMapSupplier extends k implements b.e.a.a_2 {
    /**
     * Holds no state, so this one instance serves every MercadoBitcoin lookup.
     */
    public static final MercadoBitcoinEmptyMapSupplier INSTANCE = new MercadoBitcoinEmptyMapSupplier();

    @Override
    public Object invoke() {
        return emptyMap();
    }

    public final Map<String, Object> emptyMap() {
        return z.a();
    }

    public MercadoBitcoinEmptyMapSupplier() {
        // Passes 0, matching the no-argument invoke().
        super(0);
    }
}
