/*
 * Creates the BitfinexService client: invoke resolves a Retrofit.Builder from the scope's
 * KoinContext, sets a fixed base URL, builds Retrofit and returns its generated service
 * implementation.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.shared.data.exchange.bitfinex.BitfinexService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class BitfinexServiceProvider extends Lambda<BitfinexService> implements Function1<ParameterProvider, BitfinexService> {

   final org.koin.dsl.context.Context $scope;

   @Override
   public final BitfinexService invoke(ParameterProvider it) {
      KoinContext registry = this.$scope.getKoinContext();
      // The ParameterProvider argument is unused; an empty parameter map is supplied instead.
      Function0 parameters = EmptyMapProvider6.instance;
      KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
      // Retrofit rejects a base URL whose path lacks a trailing slash, so keep the slash when
      // editing the literal.
      return ((Retrofit.Builder) registry.resolveInstance(type, parameters, new BuilderProvider4(registry, type)))
            .baseUrl("https://api.bitfinex.com/").build().create(BitfinexService.class);
   }

   BitfinexServiceProvider(org.koin.dsl.context.Context scope) {
      super(1);
      this.$scope = scope;
   }
}
