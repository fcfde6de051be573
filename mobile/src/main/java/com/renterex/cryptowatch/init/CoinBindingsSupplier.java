/*
 * Returns, when invoked, every bean definition the container's registry holds for one class;
 * CoinFactory passes it to the FirebaseFirestore lookup as the candidate list.
 */
package com.renterex.cryptowatch.init;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;

public final class CoinBindingsSupplier extends Lambda implements Function0 {
    final KoinContext kodein;
    final KClass kClass;

    /**
     * The registry is searched at call time, not at construction.
     */
    public final List<BeanDefinition<?>> bindings() { return this.kodein.getBeanRegistry().searchAll(this.kClass); }

    @Override
    public Object invoke() { return this.bindings(); }

    public CoinBindingsSupplier(KoinContext kodein, KClass kClass) {
        super(0);
        this.kodein = kodein;
        this.kClass = kClass;
    }
}
