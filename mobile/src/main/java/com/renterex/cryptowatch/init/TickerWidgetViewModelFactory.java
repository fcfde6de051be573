/*
 * Each call resolves the TickerWidgetDao and then the SelectableCoinRepository by class, giving
 * every lookup a shared empty-parameter supplier and a new supplier of the definitions registered
 * for that class, and passes the two results to the constructor. The container is taken from the
 * module context captured at construction, once before each lookup.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.features.tickerwidget.TickerWidgetViewModel;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.dao.TickerWidgetDao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.dsl.context.Context;
import org.koin.dsl.context.ParameterProvider;

/**
 * Builds TickerWidgetViewModel from a TickerWidgetDao and a SelectableCoinRepository, resolved in
 * constructor order on each request.
 */
final class TickerWidgetViewModelFactory extends Lambda<TickerWidgetViewModel> implements Function1<ParameterProvider, TickerWidgetViewModel> {
    final Context receiver;

    @Override
    public final TickerWidgetViewModel invoke(ParameterProvider it) {
        // Only null-checked; the provider's parameters are not used.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(TickerWidgetDao.class);
        TickerWidgetDao tickerWidgetDao = (TickerWidgetDao)kodein.resolveInstance(erasedType, TickerWidgetViewModelFirstEmptyMap.instance, (Function0)(new TickerWidgetViewModelFirstBindings(kodein, erasedType)));
        // Re-read before the second lookup; the same locals are reused for
        // SelectableCoinRepository.
        kodein = receiver.getKoinContext();
        erasedType = Reflection.getOrCreateKotlinClass(SelectableCoinRepository.class);
        SelectableCoinRepository coinRepository = (SelectableCoinRepository)kodein.resolveInstance(erasedType, TickerWidgetViewModelSecondEmptyMap.instance, (Function0)(new TickerWidgetViewModelSecondBindings(kodein, erasedType)));
        return new TickerWidgetViewModel(tickerWidgetDao, coinRepository);
    }

    /**
     * receiver is supplied by ViewModelBinding and kept for reading the container at call time.
     */
    TickerWidgetViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
