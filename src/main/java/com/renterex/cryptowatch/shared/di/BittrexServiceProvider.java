package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.data.remote.BittrexService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class BittrexServiceProvider extends k implements b_2<d_2, BittrexService> {

   final org.b.c.a.a_2 $scope;

   @Override
   public final BittrexService a(d_2 it) {
      org.b.b_2 registry = this.$scope.d();
      b.e.a.a_2 parameters = EmptyMapProvider8.instance;
      b.g.b_2 type = p.a(Retrofit.Builder.class);
      // Retrofit throws unless the base URL ends in '/', and relative BittrexService paths resolve
      // beneath it, so keep the trailing slash.
      return ((Retrofit.Builder) registry.a(type, parameters, new BuilderProvider6(registry, type)))
            .baseUrl("https://bittrex.com/api/v1.1/").build().create(BittrexService.class);
   }

   BittrexServiceProvider(org.b.c.a.a_2 scope) {
      super(1);
      this.$scope = scope;
   }
}
