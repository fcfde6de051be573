package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.data.remote.CoinbaseService;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class CoinbaseServiceProvider extends Lambda<CoinbaseService> implements Function1<ParameterProvider, CoinbaseService> {

   final org.koin.dsl.context.Context $scope;

   @Override
   public final CoinbaseService invoke(ParameterProvider it) {
      KoinContext registry = this.$scope.getKoinContext();
      Function0 parameters = EmptyMapProvider10.instance;
      KClass type = Reflection.getOrCreateKotlinClass(Retrofit.Builder.class);
      // Retrofit throws unless the base URL ends in '/', and relative CoinbaseService paths
      // resolve beneath it, so the trailing slash must stay.
      return ((Retrofit.Builder) registry.resolveInstance(type, parameters, new BuilderProvider8(registry, type)))
            .baseUrl("https://api.coinbase.com/v2/").build().create(CoinbaseService.class);
   }

   CoinbaseServiceProvider(org.koin.dsl.context.Context scope) {
      super(1);
      this.$scope = scope;
   }
}
