package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import java.util.List;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;

/**
 * Holds the builder and class given at construction. definitions() queries builder.resolveInstance() for that
 * class on every call.
 */
public final class RepoClassDefinitionsProvider extends Lambda implements Function0 {
    final KoinContext $builder_1;
    final KClass $typeToken_1;

    @Override
    public Object invoke() {
        return definitions();
    }

    public final List<BeanDefinition<?>> definitions() {
        return this.$builder_1.getBeanRegistry().searchAll(this.$typeToken_1);
    }

    public RepoClassDefinitionsProvider(KoinContext $builder, KClass $outer) {
        super(0);
        this.$builder_1 = $builder;
        this.$typeToken_1 = $outer;
    }
}
