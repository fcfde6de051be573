/*
 * Zero-argument function that searches the captured context's bean registry for the captured class
 * on each invoke; RepositoryModuleFactory creates one for its CryptoWatchDatabase lookup.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import java.util.List;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;

public final class RepoDefinitionsProvider extends Lambda implements Function0 {
    final KoinContext $builder_1;
    final KClass $typeToken_1;

    @Override
    public Object invoke() {
        return definitions();
    }

    public final List<BeanDefinition<?>> definitions() {
        // The registry is reached through the context at call time and the list is not kept.
        return this.$builder_1.getBeanRegistry().searchAll(this.$typeToken_1);
    }

    public RepoDefinitionsProvider(KoinContext $builder, KClass $outer) {
        super(0);
        this.$builder_1 = $builder;
        this.$typeToken_1 = $outer;
    }
}
