package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.shared.data.exchange.bitfinex.BitfinexService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class BitfinexServiceProvider extends k implements b_2<d_2, BitfinexService> {

   final org.b.c.a.a_2 $scope;

   @Override
   public final BitfinexService a(d_2 it) {
      org.b.b_2 registry = this.$scope.d();
      b.e.a.a_2 parameters = EmptyMapProvider6.instance;
      b.g.b_2 type = p.a(Retrofit.Builder.class);
      // Retrofit throws unless the base URL ends in '/', and relative BitfinexService paths
      // resolve beneath it, so the trailing slash must stay.
      return ((Retrofit.Builder) registry.a(type, parameters, new BuilderProvider4(registry, type)))
            .baseUrl("https://api.bitfinex.com/").build().create(BitfinexService.class);
   }

   BitfinexServiceProvider(org.b.c.a.a_2 scope) {
      super(1);
      this.$scope = scope;
   }
}
