package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.shared.data.exchange.mercadobitcoin.MercadoBitcoinService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class MercadoBitcoinServiceFactory extends k implements b_2<d_2, MercadoBitcoinService> {
    final org.b.c.a.a_2 $module;

    @Override
    public final MercadoBitcoinService a(d_2 it) {
        j.b(it, "it");
        org.b.b_2 context = $module.d();
        b.e.a.a_2 parameters = MercadoBitcoinEmptyMapSupplier.INSTANCE;
        b.g.b_2 type = p.a(Retrofit.Builder.class);
        // Because the base URL has an api/ path, endpoints must be relative: "ticker" resolves
        // under api/, but "/ticker" drops that segment.
        return ((Retrofit.Builder) context.a(type, parameters, new MercadoBitcoinDefinitionsSupplier(context, type)))
                .baseUrl("https://www.mercadobitcoin.net/api/").build().create(MercadoBitcoinService.class);
    }


    MercadoBitcoinServiceFactory(org.b.c.a.a_2 module) {
        super(1);
        $module = module;
    }
}
