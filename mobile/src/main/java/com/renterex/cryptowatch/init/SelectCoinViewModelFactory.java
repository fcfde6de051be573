/*
 * Two container lookups and one direct read feed the view model: PortfolioRepository, then
 * SelectableCoinRepository, each resolved by class with an empty parameter map and the registry's
 * definitions for that class as candidates, and then the Application taken from the module
 * context. The module context captured at construction is the only state, and every call repeats
 * all three steps.
 */
package com.renterex.cryptowatch.init;

import android.app.Application;

import com.renterex.cryptowatch.features.portfolio.selectcoin.SelectCoinViewModel;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.android.ext.koin.ContextExtKt;
import org.koin.dsl.context.Context;
import org.koin.dsl.context.ParameterProvider;

/**
 * Builds SelectCoinViewModel from PortfolioRepository, SelectableCoinRepository and the Android application,
 * in constructor order.
 */
final class SelectCoinViewModelFactory extends Lambda<SelectCoinViewModel> implements Function1<ParameterProvider, SelectCoinViewModel> {
    final Context receiver;

    @Override
    public final SelectCoinViewModel invoke(ParameterProvider it) {
        // The provider is only null-checked; none of its parameters are used.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(PortfolioRepository.class);
        PortfolioRepository portfolioRepository
                = (PortfolioRepository)kodein.resolveInstance(erasedType, SelectCoinViewModelFirstEmptyMap.instance, (Function0)(new SelectCoinViewModelFirstBindings(kodein, erasedType)));
        // The container is re-read before the second lookup, and the same local variables then
        // serve SelectableCoinRepository.
        kodein = receiver.getKoinContext();
        erasedType = Reflection.getOrCreateKotlinClass(SelectableCoinRepository.class);
        SelectableCoinRepository selectableCoinRepository = (SelectableCoinRepository)kodein.resolveInstance(erasedType, SelectCoinViewModelSecondEmptyMap.instance, (Function0)(new SelectCoinViewModelSecondBindings(kodein, erasedType)));
        // Read last, after both lookups, directly from the module context rather than through
        // resolveInstance.
        Application application = ContextExtKt.androidApplication(receiver);
        return new SelectCoinViewModel(portfolioRepository, selectableCoinRepository, application);
    }

    /**
     * ViewModelBinding supplies the module context, kept so the container and the Application are
     * read at call time.
     */
    SelectCoinViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
