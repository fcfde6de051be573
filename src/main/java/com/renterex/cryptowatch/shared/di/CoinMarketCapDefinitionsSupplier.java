/*
 * Wraps a search of the Koin bean registry for one type as a zero-argument function, which
 * CoinMarketCapServiceFactory passes to resolveInstance together with the type it resolves.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;

// Looks up the definitions registered for the given type.
public final class CoinMarketCapDefinitionsSupplier extends Lambda implements Function0 {
    final KoinContext context;
    final KClass type;

    @Override
    public Object invoke() {
        return definitions();
    }

    public final List<BeanDefinition<?>> definitions() {
        // The search runs on every call to invoke against the registry as it stands at that
        // moment, because no result is kept in a field.
        return context.getBeanRegistry().searchAll(type);
    }

    public CoinMarketCapDefinitionsSupplier(KoinContext context, KClass type) {
        super(0);
        this.context = context;
        this.type = type;
    }
}
