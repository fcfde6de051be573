/*
 * Creates the PoloniexService client: invoke resolves a Retrofit.Builder from the scope's
 * KoinContext, sets a fixed base URL, builds Retrofit and returns the generated service
 * implementation.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.shared.data.exchange.poloniex.PoloniexService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class PoloniexServiceProvider extends Lambda<PoloniexService> implements Function1<ParameterProvider, PoloniexService> {

   final org.koin.dsl.context.Context $scope;

   @Override
   public final PoloniexService invoke(ParameterProvider it) {
      KoinContext registry = this.$scope.getKoinContext();
      // The ParameterProvider argument is unused; an empty parameter map is passed instead.
      Function0 parameters = EmptyMapProvider7.instance;
      KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
      // BuilderProvider5 is handed over unevaluated; the base URL keeps its trailing slash, which
      // Retrofit's baseUrl requires.
      return ((Retrofit.Builder) registry.resolveInstance(type, parameters, new BuilderProvider5(registry, type))).baseUrl("https://poloniex.com/")
            .build().create(PoloniexService.class);
   }

   PoloniexServiceProvider(org.koin.dsl.context.Context scope) {
      super(1);
      this.$scope = scope;
   }
}
