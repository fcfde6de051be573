package com.renterex.cryptowatch.shared.di;

import b.e.a.a_2;
import b.e.b.k;

import java.util.List;

import org.b.b_2;

/**
 * Defers the lookup for type until invoked. Nothing is queried at construction, and every
 * invocation repeats the query.
 */
public final class SecondFactorySecondBindingsProvider extends k implements a_2 {
    final b_2 kodein;
    final b.g.b_2 type;

    @Override
    public Object invoke() {
        return this.getBindings();
    }

    public final List<org.b.b.a.a_2<?>> getBindings() {
        return this.kodein.a().a(this.type);
    }

    public SecondFactorySecondBindingsProvider(b_2 kodein, b.g.b_2 type) {
        super(0);
        this.kodein = kodein;
        this.type = type;
    }
}
