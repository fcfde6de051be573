/*
 * Produces the BittrexService client by resolving a Retrofit.Builder through the scope's
 * KoinContext, setting a fixed base URL, building Retrofit and creating the service interface from
 * it.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.data.remote.BittrexService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class BittrexServiceProvider extends Lambda<BittrexService> implements Function1<ParameterProvider, BittrexService> {

   final org.koin.dsl.context.Context $scope;

   @Override
   public final BittrexService invoke(ParameterProvider it) {
      KoinContext registry = this.$scope.getKoinContext();
      Function0 parameters = EmptyMapProvider8.instance;
      KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
      // Relative endpoint paths in BittrexService resolve against this base URL, so its trailing
      // slash must stay; each invoke builds a new Retrofit and service object.
      return ((Retrofit.Builder) registry.resolveInstance(type, parameters, new BuilderProvider6(registry, type)))
            .baseUrl("https://bittrex.com/api/v1.1/").build().create(BittrexService.class);
   }

   BittrexServiceProvider(org.koin.dsl.context.Context scope) {
      super(1);
      this.$scope = scope;
   }
}
