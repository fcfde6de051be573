/*
 * Builds a TickerListWatchfaceConfigViewModel by resolving a WatchfaceRepository from the
 * container and passing it to the constructor. The container is read from the module context
 * captured at construction, and the lookup runs on every call with an empty parameter map and the
 * registry's WatchfaceRepository definitions as candidates.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.features.watchconfig.tickerlist.TickerListWatchfaceConfigViewModel;
import com.renterex.cryptowatch.shared.data.watchface.WatchfaceRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.dsl.context.Context;
import org.koin.dsl.context.ParameterProvider;

final class TickerListWatchfaceConfigViewModelFactory extends Lambda<TickerListWatchfaceConfigViewModel> implements Function1<ParameterProvider, TickerListWatchfaceConfigViewModel> {
    final Context receiver;

    @Override
    public final TickerListWatchfaceConfigViewModel invoke(ParameterProvider it) {
        // The provider is only null-checked; no parameters reach the view model.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(WatchfaceRepository.class);
        WatchfaceRepository watchfaceRepository = (WatchfaceRepository)kodein.resolveInstance(erasedType, TickerListWatchfaceConfigViewModelFirstEmptyMap.instance, (Function0)(new TickerListWatchfaceConfigViewModelFirstBindings(kodein, erasedType)));
        return new TickerListWatchfaceConfigViewModel(watchfaceRepository);
    }

    /**
     * receiver is the module context ViewModelBinding passes in; the container is read from it at
     * call time.
     */
    TickerListWatchfaceConfigViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
