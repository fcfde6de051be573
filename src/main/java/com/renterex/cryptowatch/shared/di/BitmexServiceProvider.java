package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.shared.data.exchange.bitmex.BitmexService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class BitmexServiceProvider extends k implements b_2<d_2, BitmexService> {

   final org.b.c.a.a_2 $scope;

   @Override
   public final BitmexService a(d_2 it) {
      org.b.b_2 registry = this.$scope.d();
      b.e.a.a_2 parameters = EmptyMapProvider5.instance;
      b.g.b_2 type = p.a(Retrofit.Builder.class);
      // Retrofit throws unless the base URL ends in '/', and relative BitmexService paths resolve
      // beneath it, so the trailing slash must stay.
      return ((Retrofit.Builder) registry.a(type, parameters, new BuilderProvider3(registry, type)))
            .baseUrl("https://www.bitmex.com/api/v1/").build().create(BitmexService.class);
   }

   BitmexServiceProvider(org.b.c.a.a_2 scope) {
      super(1);
      this.$scope = scope;
   }
}
