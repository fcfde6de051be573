/*
 * Creates the GdaxService client: invoke resolves a Retrofit.Builder from the scope's KoinContext,
 * applies a fixed base URL, builds Retrofit and returns its implementation of the interface.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.data.remote.GdaxService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class GdaxServiceProvider extends Lambda<GdaxService> implements Function1<ParameterProvider, GdaxService> {

   final org.koin.dsl.context.Context $scope;

   @Override
   public final GdaxService invoke(ParameterProvider it) {
      KoinContext registry = this.$scope.getKoinContext();
      // The ParameterProvider argument is ignored; an empty map is used as parameters.
      Function0 parameters = EmptyMapProvider9.instance;
      KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
      // Retrofit requires the base URL path to end with a slash, so the literal must keep it.
      return ((Retrofit.Builder) registry.resolveInstance(type, parameters, new BuilderProvider7(registry, type))).baseUrl("https://api.gdax.com/")
            .build().create(GdaxService.class);
   }

   GdaxServiceProvider(org.koin.dsl.context.Context scope) {
      super(1);
      this.$scope = scope;
   }
}
