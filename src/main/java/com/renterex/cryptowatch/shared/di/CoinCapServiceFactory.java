/*
 * Builds the CoinCapService Retrofit client when Koin invokes this factory. It resolves a
 * Retrofit.Builder from the captured module's Koin context, passing an empty parameter map and a
 * definition search for the builder type. It then sets the base URL on that builder, builds a
 * Retrofit instance and creates the service proxy. The module is stored at construction and read
 * again on each call.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.shared.data.exchange.coincap.CoinCapService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class CoinCapServiceFactory extends Lambda<CoinCapService> implements Function1<ParameterProvider, CoinCapService> {
    final org.koin.dsl.context.Context $module;

    @Override
    public final CoinCapService invoke(ParameterProvider it) {
        // Throws an exception straight away if Koin passes a null parameter provider.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext context = $module.getKoinContext();
        Function0 parameters = CoinCapEmptyMapSupplier.INSTANCE;
        KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
        return ((Retrofit.Builder) context.resolveInstance(type, parameters, new CoinCapDefinitionsSupplier(context, type)))
                .baseUrl("http://www.coincap.io/").build().create(CoinCapService.class);
    }


    CoinCapServiceFactory(org.koin.dsl.context.Context module) {
        super(1);
        $module = module;
    }
}
