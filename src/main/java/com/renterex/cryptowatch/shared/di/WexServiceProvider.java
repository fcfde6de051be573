/*
 * Creates the WexService client: invoke resolves a Retrofit.Builder from the scope's KoinContext,
 * sets a fixed base URL, builds Retrofit and returns the service proxy it creates.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.shared.data.exchange.wex.WexService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class WexServiceProvider extends Lambda<WexService> implements Function1<ParameterProvider, WexService> {

   final org.koin.dsl.context.Context $scope;

   @Override
   public final WexService invoke(ParameterProvider it) {
      KoinContext registry = this.$scope.getKoinContext();
      // The ParameterProvider argument is unused; an empty parameter map is supplied.
      Function0 parameters = EmptyMapProvider3.instance;
      KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
      // Endpoint paths in WexService resolve relative to this base URL, whose trailing slash
      // Retrofit requires; each invoke builds new Retrofit and service objects.
      return ((Retrofit.Builder) registry.resolveInstance(type, parameters, new BuilderProvider(registry, type)))
            .baseUrl("https://wex.nz/api/3/ticker/").build().create(WexService.class);
   }

   WexServiceProvider(org.koin.dsl.context.Context scope) {
      super(1);
      this.$scope = scope;
   }
}
