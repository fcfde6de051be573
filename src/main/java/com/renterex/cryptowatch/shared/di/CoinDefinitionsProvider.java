package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import java.util.List;

import org.b.b_2;

/**
 * Binds a builder and class at construction. Each invoke asks builder.a() for that class's list
 * again.
 */
public final class CoinDefinitionsProvider extends Lambda implements Function0 {
    final b_2 $builder_1;
    final KClass $typeToken_1;

    @Override
    public Object invoke() {
        return definitions();
    }

    public final List<org.b.b.a.a_2<?>> definitions() {
        return this.$builder_1.a().a(this.$typeToken_1);
    }

    public CoinDefinitionsProvider(b_2 $builder, KClass $outer) {
        super(0);
        this.$builder_1 = $builder;
        this.$typeToken_1 = $outer;
    }
}
