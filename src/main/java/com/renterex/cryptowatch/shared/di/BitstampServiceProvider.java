/*
 * Supplies the BitstampService client: invoke resolves a Retrofit.Builder from the scope's
 * KoinContext, sets a fixed base URL, and returns the proxy that Retrofit creates for the
 * interface.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.shared.data.exchange.bitstamp.BitstampService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class BitstampServiceProvider extends Lambda<BitstampService> implements Function1<ParameterProvider, BitstampService> {

   final org.koin.dsl.context.Context $scope;

   @Override
   public final BitstampService invoke(ParameterProvider it) {
      KoinContext registry = this.$scope.getKoinContext();
      // An empty parameter map and a lazy list of matching definitions go with the type into
      // resolveInstance.
      Function0 parameters = EmptyMapProvider4.instance;
      KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
      // The base URL's path must end in a slash, or Retrofit's baseUrl throws.
      return ((Retrofit.Builder) registry.resolveInstance(type, parameters, new BuilderProvider2(registry, type)))
            .baseUrl("https://www.bitstamp.net/api/v2/").build().create(BitstampService.class);
   }

   BitstampServiceProvider(org.koin.dsl.context.Context scope) {
      super(1);
      this.$scope = scope;
   }
}
