package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.shared.data.exchange.bitstamp.BitstampService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class BitstampServiceProvider extends k implements b_2<d_2, BitstampService> {

   final org.b.c.a.a_2 $scope;

   @Override
   public final BitstampService a(d_2 it) {
      org.b.b_2 registry = this.$scope.d();
      b.e.a.a_2 parameters = EmptyMapProvider4.instance;
      b.g.b_2 type = p.a(Retrofit.Builder.class);
      // Retrofit throws unless the base URL ends in '/', and relative BitstampService paths
      // resolve beneath it, so the trailing slash must stay.
      return ((Retrofit.Builder) registry.a(type, parameters, new BuilderProvider2(registry, type)))
            .baseUrl("https://www.bitstamp.net/api/v2/").build().create(BitstampService.class);
   }

   BitstampServiceProvider(org.b.c.a.a_2 scope) {
      super(1);
      this.$scope = scope;
   }
}
