package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import java.util.List;

import org.b.b_2;

/**
 * The class token captured here must match the one passed beside it to builder.a. invoke looks up
 * definitions for that token.
 */
public final class MarketCapClassDefinitionsProvider extends Lambda implements Function0 {
    final b_2 $builder_1;
    final KClass $typeToken_1;

    @Override
    public Object invoke() {
        return definitions();
    }

    public final List<org.b.b.a.a_2<?>> definitions() {
        return this.$builder_1.a().a(this.$typeToken_1);
    }

    public MarketCapClassDefinitionsProvider(b_2 $builder, KClass $outer) {
        super(0);
        this.$builder_1 = $builder;
        this.$typeToken_1 = $outer;
    }
}
