package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.shared.data.exchange.coincap.CoinCapService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class CoinCapServiceFactory extends k implements b_2<d_2, CoinCapService> {
    final org.b.c.a.a_2 $module;

    @Override
    public final CoinCapService a(d_2 it) {
        j.b(it, "it");
        org.b.b_2 context = $module.d();
        b.e.a.a_2 parameters = CoinCapEmptyMapSupplier.INSTANCE;
        b.g.b_2 type = p.a(Retrofit.Builder.class);
        // Retrofit throws IllegalArgumentException from baseUrl if the URL's path does not end in
        // a slash.
        return ((Retrofit.Builder) context.a(type, parameters, new CoinCapDefinitionsSupplier(context, type)))
                .baseUrl("http://www.coincap.io/").build().create(CoinCapService.class);
    }


    CoinCapServiceFactory(org.b.c.a.a_2 module) {
        super(1);
        $module = module;
    }
}
