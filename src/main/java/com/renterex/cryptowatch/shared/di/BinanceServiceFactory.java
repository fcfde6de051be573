package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.shared.data.exchange.binance.BinanceService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class BinanceServiceFactory extends k implements b_2<d_2, BinanceService> {
    final org.b.c.a.a_2 $module;

    @Override
    public final BinanceService a(d_2 it) {
        j.b(it, "it");
        org.b.b_2 context = $module.d();
        b.e.a.a_2 parameters = BinanceEmptyMapSupplier.INSTANCE;
        b.g.b_2 type = p.a(Retrofit.Builder.class);
        // Keep baseUrl and build() together: baseUrl changes the builder itself, and build() must
        // see this host.
        return ((Retrofit.Builder) context.a(type, parameters, new BinanceDefinitionsSupplier(context, type)))
                .baseUrl("https://api.binance.com/").build().create(BinanceService.class);
    }


    BinanceServiceFactory(org.b.c.a.a_2 module) {
        super(1);
        $module = module;
    }
}
