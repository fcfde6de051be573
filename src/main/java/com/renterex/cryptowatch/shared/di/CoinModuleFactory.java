/*
 * Builds a SelectableCoinRepository by resolving a CoinMarketCapExchange and then an
 * EnvironmentInfo from the module's Koin context and passing both to the constructor in that
 * order. Each lookup pairs the class token with a shared empty-map supplier and a fresh provider
 * that searches the registry for that same class.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;

import org.koin.KoinContext;
import org.koin.dsl.context.ParameterProvider;

final class CoinModuleFactory extends Lambda<SelectableCoinRepository> implements Function1<ParameterProvider, SelectableCoinRepository> {
    final org.koin.dsl.context.Context $this_module;

    // Resolves every dependency from the container and builds the repository.
    @Override
    public final SelectableCoinRepository invoke(ParameterProvider it) {
        // Throws at once if the container passes a null ParameterProvider, before any lookup runs.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext builder = this.$this_module.getKoinContext();
        Function0 overrides = CoinEmptyMapProvider.INSTANCE;
        KClass typeToken = Reflection.getOrCreateKotlinClass(CoinMarketCapExchange.class);
        // The cast relies on the container returning an instance of the requested class; a
        // mismatched definition would surface here as a ClassCastException.
        CoinMarketCapExchange provide = (CoinMarketCapExchange) builder.resolveInstance(typeToken, overrides, new CoinDefinitionsProvider(builder, typeToken));
        builder = this.$this_module.getKoinContext();
        overrides = CoinEmptyParamsProvider.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(EnvironmentInfo.class);
        // EnvironmentInfo is resolved inline as the second argument, so an exception from it
        // leaves the first result discarded.
        return new SelectableCoinRepository(provide, (EnvironmentInfo) builder.resolveInstance(typeToken, overrides, new CoinClassDefinitionsProvider(builder, typeToken)));
    }

    CoinModuleFactory(org.koin.dsl.context.Context $receiver) {
        // Arity 1 matches Function1, whose one argument is the ParameterProvider.
        super(1);
        this.$this_module = $receiver;
    }
}
