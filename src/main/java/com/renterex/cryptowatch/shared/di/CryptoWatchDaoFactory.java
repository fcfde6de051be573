/*
 * Supplies the PortfolioDao when Koin invokes this factory. It resolves a CryptoWatchDatabase from
 * the captured module's Koin context, passing an empty parameter map and a definition search for
 * the database type, and asks that database for portfolioDao. The DAO therefore comes from
 * whichever database instance that resolution returns, and the module is read again on every call.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase;
import com.renterex.cryptowatch.shared.data.dao.PortfolioDao;

import org.koin.dsl.context.ParameterProvider;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

final class CryptoWatchDaoFactory extends Lambda<PortfolioDao> implements Function1<ParameterProvider, PortfolioDao> {
    final org.koin.dsl.context.Context $module;

    @Override
    public final PortfolioDao invoke(ParameterProvider it) {
        // Throws an exception straight away if Koin passes a null parameter provider.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext context = $module.getKoinContext();
        Function0 parameters = CryptoWatchDaoEmptyMapSupplier.INSTANCE;
        KClass type = Reflection.getOrCreateKotlinClass(CryptoWatchDatabase.class);
        return ((CryptoWatchDatabase) context.resolveInstance(type, parameters, new CryptoWatchDaoDefinitionsSupplier(context, type))).portfolioDao();
    }


    CryptoWatchDaoFactory(org.koin.dsl.context.Context module) {
        super(1);
        $module = module;
    }
}
