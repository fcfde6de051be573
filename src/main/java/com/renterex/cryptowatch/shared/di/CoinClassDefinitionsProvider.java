package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import java.util.List;

import org.b.b_2;

/**
 * Defers the definitions query to invoke and repeats it on each call. The class token is fixed
 * when the provider is built.
 */
public final class CoinClassDefinitionsProvider extends Lambda implements Function0 {
    final b_2 $builder_1;
    final KClass $typeToken_1;

    @Override
    public Object invoke() {
        return definitions();
    }

    public final List<org.b.b.a.a_2<?>> definitions() {
        return this.$builder_1.a().a(this.$typeToken_1);
    }

    public CoinClassDefinitionsProvider(b_2 $builder, KClass $outer) {
        super(0);
        this.$builder_1 = $builder;
        this.$typeToken_1 = $outer;
    }
}
