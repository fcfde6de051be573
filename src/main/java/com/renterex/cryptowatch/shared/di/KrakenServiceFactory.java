package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.data.remote.KrakenService;

import org.b.c.a.d_2;

import retrofit2.Retrofit;

final class KrakenServiceFactory extends k implements b_2<d_2, KrakenService> {
    final org.b.c.a.a_2 $module;

    @Override
    public final KrakenService a(d_2 it) {
        j.b(it, "it");
        org.b.b_2 context = $module.d();
        b.e.a.a_2 parameters = KrakenEmptyMapSupplier.INSTANCE;
        b.g.b_2 type = p.a(Retrofit.Builder.class);
        // baseUrl comes right before build(), so the service keeps its own host even if the same
        // builder instance is handed out again.
        return ((Retrofit.Builder) context.a(type, parameters, new KrakenDefinitionsSupplier(context, type)))
                .baseUrl("https://api.kraken.com/").build().create(KrakenService.class);
    }


    KrakenServiceFactory(org.b.c.a.a_2 module) {
        super(1);
        $module = module;
    }
}
