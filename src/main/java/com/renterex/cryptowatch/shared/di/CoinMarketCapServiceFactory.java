package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class CoinMarketCapServiceFactory extends k implements b_2<d_2, CoinMarketCapService> {
    final org.b.c.a.a_2 $module;

    @Override
    public final CoinMarketCapService a(d_2 it) {
        j.b(it, "it");
        org.b.b_2 context = $module.d();
        b.e.a.a_2 parameters = CoinMarketCapEmptyMapSupplier.INSTANCE;
        b.g.b_2 type = p.a(Retrofit.Builder.class);
        // With the v1/ path, endpoints must be relative: "ticker" resolves under v1/, while
        // "/ticker" would drop the version segment.
        return ((Retrofit.Builder) context.a(type, parameters, new CoinMarketCapDefinitionsSupplier(context, type)))
                .baseUrl("https://api.coinmarketcap.com/v1/").build().create(CoinMarketCapService.class);
    }


    CoinMarketCapServiceFactory(org.b.c.a.a_2 module) {
        super(1);
        $module = module;
    }
}
