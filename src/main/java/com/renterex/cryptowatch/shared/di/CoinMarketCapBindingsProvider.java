/*
 * Wraps a bean-registry search in a Function0: the constructor records a KoinContext and a KClass,
 * and invoke returns getBindings' search result; TickerFactory passes one when resolving
 * CoinMarketCapExchange.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;
import kotlin.reflect.KClass;

public final class CoinMarketCapBindingsProvider extends Lambda implements Function0 {
    final KoinContext kodein;
    final KClass type;

    @Override
    public Object invoke() {
        return this.getBindings();
    }

    public final List<BeanDefinition<?>> getBindings() {
        // Runs on every invoke without caching, reflecting the registry as it is then.
        return this.kodein.getBeanRegistry().searchAll(this.type);
    }

    public CoinMarketCapBindingsProvider(KoinContext kodein, KClass type) {
        super(0);
        this.kodein = kodein;
        this.type = type;
    }
}
