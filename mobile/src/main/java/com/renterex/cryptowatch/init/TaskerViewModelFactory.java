/*
 * Two lookups feed the view model in constructor order, TickerRepository first and
 * SelectableCoinRepository second, each made by class with its own shared empty-parameter supplier
 * and a new supplier of the definitions registered for that class. The container is read from the
 * module context captured at construction, once before each lookup, and the pair of results goes
 * straight to the constructor.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.features.tasker.TaskerViewModel;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository;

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
 * Builds TaskerViewModel from TickerRepository and SelectableCoinRepository, both resolved from the
 * container each time the factory runs.
 */
final class TaskerViewModelFactory extends Lambda<TaskerViewModel> implements Function1<ParameterProvider, TaskerViewModel> {
    final Context receiver;

    @Override
    public final TaskerViewModel invoke(ParameterProvider it) {
        // The provider is null-checked only; none of its parameters are used.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(TickerRepository.class);
        TickerRepository tickerRepository = (TickerRepository)kodein.resolveInstance(erasedType, TaskerViewModelFirstEmptyMap.instance, (Function0)(new TaskerViewModelFirstBindings(kodein, erasedType)));
        // The container is fetched again from the same module context, and the locals are reused
        // for the second class.
        kodein = receiver.getKoinContext();
        erasedType = Reflection.getOrCreateKotlinClass(SelectableCoinRepository.class);
        // SelectableCoinRepository also feeds several other view models here, and all share whatever
        // definition the container holds for it.
        SelectableCoinRepository coinRepository = (SelectableCoinRepository)kodein.resolveInstance(erasedType, TaskerViewModelSecondEmptyMap.instance, (Function0)(new TaskerViewModelSecondBindings(kodein, erasedType)));
        return new TaskerViewModel(tickerRepository, coinRepository);
    }

    /**
     * receiver comes from ViewModelBinding and is the only state this factory keeps.
     */
    TaskerViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
