package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.data.remote.CoinMarketCapGraphService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class CoinMarketCapGraphServiceFactory extends k implements b_2<d_2, CoinMarketCapGraphService> {
    final org.b.c.a.a_2 $module;

    @Override
    public final CoinMarketCapGraphService a(d_2 it) {
        j.b(it, "it");
        org.b.b_2 context = $module.d();
        b.e.a.a_2 parameters = CoinMarketCapGraphEmptyMapSupplier.INSTANCE;
        b.g.b_2 type = p.a(Retrofit.Builder.class);
        // Retrofit throws IllegalArgumentException from baseUrl if the URL's path lacks its
        // trailing slash; keep build() directly after it.
        return ((Retrofit.Builder) context.a(type, parameters, new CoinMarketCapGraphDefinitionsSupplier(context, type)))
                .baseUrl("https://graph-functions.example/").build().create(CoinMarketCapGraphService.class);
    }


    CoinMarketCapGraphServiceFactory(org.b.c.a.a_2 module) {
        super(1);
        $module = module;
    }
}
