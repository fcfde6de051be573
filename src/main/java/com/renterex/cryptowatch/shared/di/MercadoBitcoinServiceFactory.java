/*
 * Builds the MercadoBitcoinService Retrofit client when Koin invokes this factory. It resolves a
 * Retrofit.Builder through the captured module's Koin context with an empty parameter map and a
 * definition search for the builder type, then sets the base URL, builds a Retrofit instance and
 * creates the service proxy.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.shared.data.exchange.mercadobitcoin.MercadoBitcoinService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class MercadoBitcoinServiceFactory extends Lambda<MercadoBitcoinService> implements Function1<ParameterProvider, MercadoBitcoinService> {
    final org.koin.dsl.context.Context $module;

    @Override
    public final MercadoBitcoinService invoke(ParameterProvider it) {
        // Throws an exception straight away if Koin passes a null parameter provider.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext context = $module.getKoinContext();
        Function0 parameters = MercadoBitcoinEmptyMapSupplier.INSTANCE;
        KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
        // The base URL must keep its trailing slash and its api segment. Retrofit rejects a base
        // URL that lacks a trailing slash. A relative endpoint path such as x/ resolves under api,
        // while a path that starts with a slash would drop api.
        return ((Retrofit.Builder) context.resolveInstance(type, parameters, new MercadoBitcoinDefinitionsSupplier(context, type)))
                .baseUrl("https://www.mercadobitcoin.net/api/").build().create(MercadoBitcoinService.class);
    }


    MercadoBitcoinServiceFactory(org.koin.dsl.context.Context module) {
        super(1);
        $module = module;
    }
}
