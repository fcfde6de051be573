/*
 * Returns, when invoked, the bean definitions registered for the class it holds;
 * DetailViewModelFactory passes it to the CoinMarketCapExchange lookup as that lookup's candidate
 * list.
 */
package com.renterex.cryptowatch.init;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;

public final class DetailViewModelSecondBindings extends Lambda implements Function0 {
    final KoinContext kodein;
    final KClass kClass;

    public final List<BeanDefinition<?>> bindings() { return this.kodein.getBeanRegistry().searchAll(this.kClass); }

    @Override
    public Object invoke() { return this.bindings(); }

    public DetailViewModelSecondBindings(KoinContext kodein, KClass kClass) {
        super(0);
        this.kodein = kodein;
        this.kClass = kClass;
    }
}
