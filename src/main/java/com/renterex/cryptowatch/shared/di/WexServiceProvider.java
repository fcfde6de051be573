package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.shared.data.exchange.wex.WexService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class WexServiceProvider extends k implements b_2<d_2, WexService> {

   final org.b.c.a.a_2 $scope;

   @Override
   public final WexService a(d_2 it) {
      org.b.b_2 registry = this.$scope.d();
      b.e.a.a_2 parameters = EmptyMapProvider3.instance;
      b.g.b_2 type = p.a(Retrofit.Builder.class);
      // Retrofit throws unless the base URL ends in '/', and relative WexService paths resolve
      // beneath it, so keep the trailing slash.
      return ((Retrofit.Builder) registry.a(type, parameters, new BuilderProvider(registry, type)))
            .baseUrl("https://wex.nz/api/3/ticker/").build().create(WexService.class);
   }

   WexServiceProvider(org.b.c.a.a_2 scope) {
      super(1);
      this.$scope = scope;
   }
}
