/*
 * Builds a PortfolioViewModel from two container lookups made in constructor order: a PortfolioDao
 * first, then a PortfolioRepository. Each lookup is keyed by the Kotlin class and given its own
 * shared empty-parameter supplier plus a new supplier of the definitions registered for that
 * class. Both lookups repeat on every call, using the container read from the module context
 * captured at construction.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.features.portfolio.PortfolioViewModel;
import com.renterex.cryptowatch.shared.data.dao.PortfolioDao;
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.dsl.context.Context;
import org.koin.dsl.context.ParameterProvider;

final class PortfolioViewModelFactory extends Lambda<PortfolioViewModel> implements Function1<ParameterProvider, PortfolioViewModel> {
    final Context receiver;

    @Override
    public final PortfolioViewModel invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(PortfolioDao.class);
        PortfolioDao portfolioDao = (PortfolioDao)kodein.resolveInstance(erasedType, PortfolioViewModelFirstEmptyMap.instance, (Function0)(new PortfolioViewModelFirstBindings(kodein, erasedType)));
        // The container is fetched again before the second lookup, and the same locals switch to
        // PortfolioRepository.
        kodein = receiver.getKoinContext();
        erasedType = Reflection.getOrCreateKotlinClass(PortfolioRepository.class);
        PortfolioRepository portfolioRepository = (PortfolioRepository)kodein.resolveInstance(erasedType, PortfolioViewModelSecondEmptyMap.instance, (Function0)(new PortfolioViewModelSecondBindings(kodein, erasedType)));
        return new PortfolioViewModel(portfolioDao, portfolioRepository);
    }

    /**
     * ViewModelBinding creates this factory with the module context it is configuring.
     */
    PortfolioViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
