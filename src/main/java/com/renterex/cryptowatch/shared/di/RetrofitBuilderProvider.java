package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.k;
import b.e.b.p;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import org.b.c.a.d_2;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Leaves the base URL unset, because each exchange service provider sets its own URL before
 * calling build().
 */
final class RetrofitBuilderProvider extends k implements b_2<d_2, Retrofit.Builder> {

   final org.b.c.a.a_2 $scope;

   @Override
   public final Retrofit.Builder a(d_2 it) {
      Retrofit.Builder builder = new Retrofit.Builder();
      // The registry is fetched again for each dependency, so the OkHttpClient and the Gson are
      // resolved in separate lookups.
      org.b.b_2 clientRegistry = this.$scope.d();
      b.e.a.a_2 clientParameters = EmptyMapProvider.instance;
      b.g.b_2 clientType = p.a(OkHttpClient.class);
      Retrofit.Builder clientBuilder = builder.client((OkHttpClient) clientRegistry.a(clientType, clientParameters, new BindingListProvider(clientRegistry, clientType)));
      org.b.b_2 gsonRegistry = this.$scope.d();
      b.e.a.a_2 gsonParameters = EmptyMapProvider2.instance;
      b.g.b_2 gsonType = p.a(Gson.class);
      // Retrofit tries converters in the order they were added, and Gson's accepts every type, so
      // a converter added after it would never run.
      return clientBuilder.addConverterFactory(GsonConverterFactory.create((Gson) gsonRegistry.a(gsonType, gsonParameters,
            new BindingListProvider2(gsonRegistry, gsonType))))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
   }

   RetrofitBuilderProvider(org.b.c.a.a_2 scope) {
      super(1);
      this.$scope = scope;
   }
}
