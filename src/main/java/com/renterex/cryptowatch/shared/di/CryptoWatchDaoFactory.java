package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;
import b.e.b.p;

import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase;
import com.renterex.cryptowatch.shared.data.dao.PortfolioDao;

import org.b.c.a.d_2;

final class CryptoWatchDaoFactory extends k implements b_2<d_2, PortfolioDao> {
    final org.b.c.a.a_2 $module;

    @Override
    public final PortfolioDao a(d_2 it) {
        j.b(it, "it");
        org.b.b_2 context = $module.d();
        b.e.a.a_2 parameters = CryptoWatchDaoEmptyMapSupplier.INSTANCE;
        b.g.b_2 type = p.a(CryptoWatchDatabase.class);
        // Takes the database from the container instead of calling Room here, so the DAO uses the
        // registered CryptoWatchDatabase entry.
        return ((CryptoWatchDatabase) context.a(type, parameters, new CryptoWatchDaoDefinitionsSupplier(context, type))).portfolioDao();
    }


    CryptoWatchDaoFactory(org.b.c.a.a_2 module) {
        super(1);
        $module = module;
    }
}
