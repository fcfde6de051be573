/*
 * Builds a CoinMarketCapExchange from four container lookups, in order: CoinMarketCapService, the
 * Wear CapabilityClient, the Wear MessageClient and EnvironmentInfo. Each lookup takes the Koin
 * context from the module, a class token, a singleton empty-map supplier and a new provider that
 * searches the registry for that class; the four results reach the exchange constructor in lookup
 * order.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapService;
import com.google.android.gms.wearable.MessageClient;

import org.koin.KoinContext;
import org.koin.dsl.context.ParameterProvider;
import com.google.android.gms.wearable.CapabilityClient;

final class MarketCapModuleFactory extends Lambda<CoinMarketCapExchange> implements Function1<ParameterProvider, CoinMarketCapExchange> {
    final org.koin.dsl.context.Context $this_module;

    // Resolves every dependency from the container and builds the exchange.
    @Override
    public final CoinMarketCapExchange invoke(ParameterProvider it) {
        // A null ParameterProvider fails fast before any dependency is resolved.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext builder = this.$this_module.getKoinContext();
        Function0 overrides = MarketCapServiceEmptyMapProvider.INSTANCE;
        KClass typeToken = Reflection.getOrCreateKotlinClass(CoinMarketCapService.class);
        CoinMarketCapService provide = (CoinMarketCapService) builder.resolveInstance(typeToken, overrides, new MarketCapServiceDefinitionsProvider(builder, typeToken));
        builder = this.$this_module.getKoinContext();
        overrides = MarketCapServiceEmptyParamsProvider.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(CapabilityClient.class);
        // The lookups run one after another, so an exception thrown by one stops the build before
        // any later lookup starts.
        CapabilityClient provide2 = (CapabilityClient) builder.resolveInstance(typeToken, overrides, new MarketCapServiceClassDefinitionsProvider(builder, typeToken));
        builder = this.$this_module.getKoinContext();
        Function0 overrides2 = MarketCapEmptyMapProvider.INSTANCE;
        KClass typeToken2 = Reflection.getOrCreateKotlinClass(MessageClient.class);
        // The provider is built from typeToken2, the same token passed as the first argument, so
        // the search matches the class being cast to.
        MessageClient provide3 = (MessageClient) builder.resolveInstance(typeToken2, overrides2, new MarketCapDefinitionsProvider(builder, typeToken2));
        builder = this.$this_module.getKoinContext();
        overrides = MarketCapEmptyParamsProvider.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(EnvironmentInfo.class);
        // EnvironmentInfo is resolved inline as the last constructor argument, after the three
        // earlier results are already held in locals.
        return new CoinMarketCapExchange(provide, provide2, provide3, (EnvironmentInfo) builder.resolveInstance(typeToken, overrides, new MarketCapClassDefinitionsProvider(builder, typeToken)));
    }

    MarketCapModuleFactory(org.koin.dsl.context.Context $receiver) {
        // Arity 1 matches Function1; the stored module context serves every lookup in invoke.
        super(1);
        this.$this_module = $receiver;
    }
}
