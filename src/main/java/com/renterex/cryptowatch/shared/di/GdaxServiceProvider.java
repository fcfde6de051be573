package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.data.remote.GdaxService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class GdaxServiceProvider extends k implements b_2<d_2, GdaxService> {

   final org.b.c.a.a_2 $scope;

   @Override
   public final GdaxService a(d_2 it) {
      org.b.b_2 registry = this.$scope.d();
      b.e.a.a_2 parameters = EmptyMapProvider9.instance;
      b.g.b_2 type = p.a(Retrofit.Builder.class);
      // Retrofit throws unless the base URL ends in '/', and relative GdaxService paths resolve
      // beneath it, so keep the trailing slash.
      return ((Retrofit.Builder) registry.a(type, parameters, new BuilderProvider7(registry, type))).baseUrl("https://api.gdax.com/")
            .build().create(GdaxService.class);
   }

   GdaxServiceProvider(org.b.c.a.a_2 scope) {
      super(1);
      this.$scope = scope;
   }
}
