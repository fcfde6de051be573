/*
 * Zero-argument function that, when invoked, returns the definitions the stored context's bean
 * registry holds for the stored class; MarketCapModuleFactory uses one when resolving
 * CapabilityClient.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import java.util.List;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;

public final class MarketCapServiceClassDefinitionsProvider extends Lambda implements Function0 {
    final KoinContext $builder_1;
    final KClass $typeToken_1;

    @Override
    public Object invoke() {
        return definitions();
    }

    public final List<BeanDefinition<?>> definitions() {
        return this.$builder_1.getBeanRegistry().searchAll(this.$typeToken_1);
    }

    public MarketCapServiceClassDefinitionsProvider(KoinContext $builder, KClass $outer) {
        // Arity 0 matches Function0; the context and class are fixed for the object's lifetime.
        super(0);
        this.$builder_1 = $builder;
        this.$typeToken_1 = $outer;
    }
}
