/*
 * Builds the CoinMarketCapService Retrofit client when Koin invokes this factory. It resolves a
 * Retrofit.Builder through the captured module's Koin context with an empty parameter map and a
 * definition search for the builder type, then sets the base URL, builds and creates the service
 * proxy.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class CoinMarketCapServiceFactory extends Lambda<CoinMarketCapService> implements Function1<ParameterProvider, CoinMarketCapService> {
    final org.koin.dsl.context.Context $module;

    @Override
    public final CoinMarketCapService invoke(ParameterProvider it) {
        // Throws an exception straight away if Koin passes a null parameter provider.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext context = $module.getKoinContext();
        Function0 parameters = CoinMarketCapEmptyMapSupplier.INSTANCE;
        KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
        // The base URL must keep its trailing slash and its v1 segment. Retrofit rejects a base
        // URL that lacks a trailing slash. A relative endpoint path such as ticker/ resolves under
        // v1, while a path that starts with a slash would drop v1.
        return ((Retrofit.Builder) context.resolveInstance(type, parameters, new CoinMarketCapDefinitionsSupplier(context, type)))
                .baseUrl("https://api.coinmarketcap.com/v1/").build().create(CoinMarketCapService.class);
    }


    CoinMarketCapServiceFactory(org.koin.dsl.context.Context module) {
        super(1);
        $module = module;
    }
}
