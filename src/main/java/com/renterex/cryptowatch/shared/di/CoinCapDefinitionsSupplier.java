package com.renterex.cryptowatch.shared.di;

import b.e.b.k;

import java.util.List;

import org.b.b_2;

// Looks up the definitions registered for the given type.
public final class CoinCapDefinitionsSupplier extends k implements b.e.a.a_2 {
    final b_2 context;
    final b.g.b_2 type;

    @Override
    public Object invoke() {
        return definitions();
    }

    /**
     * Fetched anew on each call, not at construction, so entries added later for type are
     * included.
     */
    public final List<org.b.b.a.a_2<?>> definitions() {
        return context.a().a(type);
    }

    public CoinCapDefinitionsSupplier(b_2 context, b.g.b_2 type) {
        super(0);
        this.context = context;
        this.type = type;
    }
}
