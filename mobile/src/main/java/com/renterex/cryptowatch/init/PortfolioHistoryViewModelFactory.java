/*
 * Builds a PortfolioHistoryViewModel from two container lookups made in constructor order: the
 * CryptoWatchDatabase first, then a PortfolioRepository. Each lookup uses its own shared
 * empty-parameter supplier and a new supplier of the definitions registered for that class, and
 * both run again on every call, so the view model gets whatever instances the container's
 * definitions yield.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.features.history.PortfolioHistoryViewModel;
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase;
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

final class PortfolioHistoryViewModelFactory extends Lambda<PortfolioHistoryViewModel> implements Function1<ParameterProvider, PortfolioHistoryViewModel> {
    final Context receiver;

    @Override
    public final PortfolioHistoryViewModel invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(CryptoWatchDatabase.class);
        CryptoWatchDatabase database = (CryptoWatchDatabase)kodein.resolveInstance(erasedType, PortfolioHistoryViewModelFirstEmptyMap.instance, (Function0)(new PortfolioHistoryViewModelFirstBindings(kodein, erasedType)));
        // The container is re-read from the module context before the second lookup, and the
        // locals are reused for PortfolioRepository.
        kodein = receiver.getKoinContext();
        erasedType = Reflection.getOrCreateKotlinClass(PortfolioRepository.class);
        PortfolioRepository portfolioRepository = (PortfolioRepository)kodein.resolveInstance(erasedType, PortfolioHistoryViewModelSecondEmptyMap.instance, (Function0)(new PortfolioHistoryViewModelSecondBindings(kodein, erasedType)));
        return new PortfolioHistoryViewModel(database, portfolioRepository);
    }

    /**
     * receiver is the module context ViewModelBinding passes in, and the only state kept here.
     */
    PortfolioHistoryViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
