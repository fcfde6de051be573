/*
 * Builds the BitmexService client each time invoke runs: a Retrofit.Builder is resolved from the
 * scope's KoinContext, given the fixed base URL, built, and asked to create the service interface.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.shared.data.exchange.bitmex.BitmexService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class BitmexServiceProvider extends Lambda<BitmexService> implements Function1<ParameterProvider, BitmexService> {

   final org.koin.dsl.context.Context $scope;

   @Override
   public final BitmexService invoke(ParameterProvider it) {
      KoinContext registry = this.$scope.getKoinContext();
      Function0 parameters = EmptyMapProvider5.instance;
      KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
      // BuilderProvider3 is passed unevaluated, so the search for Retrofit.Builder definitions
      // runs only if resolveInstance invokes it; the base URL keeps its trailing slash, which
      // Retrofit requires.
      return ((Retrofit.Builder) registry.resolveInstance(type, parameters, new BuilderProvider3(registry, type)))
            .baseUrl("https://www.bitmex.com/api/v1/").build().create(BitmexService.class);
   }

   BitmexServiceProvider(org.koin.dsl.context.Context scope) {
      super(1);
      this.$scope = scope;
   }
}
