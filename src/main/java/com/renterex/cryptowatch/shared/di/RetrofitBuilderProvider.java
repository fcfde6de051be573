/*
 * Assembles a configured Retrofit.Builder: invoke starts a new builder, attaches an OkHttpClient
 * and a Gson instance resolved from the scope's KoinContext, and adds the RxJava2 call adapter. No
 * base URL is set, so whoever uses the builder must add one before build(), which otherwise
 * throws.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import org.koin.dsl.context.ParameterProvider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class RetrofitBuilderProvider extends Lambda<Retrofit.Builder> implements Function1<ParameterProvider, Retrofit.Builder> {

   final org.koin.dsl.context.Context $scope;

   @Override
   public final Retrofit.Builder invoke(ParameterProvider it) {
      // A fresh builder is created on every invoke.
      Retrofit.Builder builder = new Retrofit.Builder();
      KoinContext clientRegistry = this.$scope.getKoinContext();
      Function0 clientParameters = EmptyMapProvider.instance;
      KClass clientType = Reflection.getOrCreateKotlinClass(OkHttpClient.class);
      // The OkHttpClient lookup uses BindingListProvider and an empty parameter map; the cast
      // throws ClassCastException if the registry returns anything else.
      Retrofit.Builder clientBuilder = builder.client((OkHttpClient) clientRegistry.resolveInstance(clientType, clientParameters, new BindingListProvider(clientRegistry, clientType)));
      KoinContext gsonRegistry = this.$scope.getKoinContext();
      Function0 gsonParameters = EmptyMapProvider2.instance;
      KClass gsonType = Reflection.getOrCreateKotlinClass(Gson.class);
      // Gson is resolved the same way and wrapped in a GsonConverterFactory, so request and
      // response bodies are converted with it; the Rx adapter lets service methods return RxJava 2
      // types.
      return clientBuilder.addConverterFactory(GsonConverterFactory.create((Gson) gsonRegistry.resolveInstance(gsonType, gsonParameters,
            new BindingListProvider2(gsonRegistry, gsonType))))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
   }

   RetrofitBuilderProvider(org.koin.dsl.context.Context scope) {
      super(1);
      this.$scope = scope;
   }
}
