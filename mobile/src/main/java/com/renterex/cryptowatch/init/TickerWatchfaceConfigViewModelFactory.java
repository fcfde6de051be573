/*
 * Three container lookups run one after another, each keyed by a Kotlin class and given its own
 * empty-parameter supplier and bindings supplier: AppPreferences through the First pair,
 * SelectableCoinRepository through the Second, WatchfaceRepository through the Third. The
 * container is re-read from the captured module context before every lookup, and the three results
 * are passed straight to the constructor.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.data.prefs.AppPreferences;
import com.renterex.cryptowatch.features.watchconfig.ticker.TickerWatchfaceConfigViewModel;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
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

/**
 * Builds TickerWatchfaceConfigViewModel from AppPreferences, SelectableCoinRepository and
 * WatchfaceRepository, resolved in constructor order on each request.
 */
final class TickerWatchfaceConfigViewModelFactory extends Lambda<TickerWatchfaceConfigViewModel> implements Function1<ParameterProvider, TickerWatchfaceConfigViewModel> {
    final Context receiver;

    @Override
    public final TickerWatchfaceConfigViewModel invoke(ParameterProvider it) {
        // The parameter provider is only null-checked.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(AppPreferences.class);
        // AppPreferences is registered by GsonBinding, whose GsonFactory builds it from the
        // Android Application and a resolved Gson, so this lookup pulls in both.
        AppPreferences appPreferences = (AppPreferences)kodein.resolveInstance(erasedType, TickerWatchfaceConfigViewModelFirstEmptyMap.instance, (Function0)(new TickerWatchfaceConfigViewModelFirstBindings(kodein, erasedType)));
        kodein = receiver.getKoinContext();



        erasedType = Reflection.getOrCreateKotlinClass(SelectableCoinRepository.class);
        // The local graphRepo holds the SelectableCoinRepository, not a GraphDataRepository.
        SelectableCoinRepository graphRepo = (SelectableCoinRepository)kodein.resolveInstance(erasedType, TickerWatchfaceConfigViewModelSecondEmptyMap.instance, (Function0)(new TickerWatchfaceConfigViewModelSecondBindings(kodein, erasedType)));
        // Fetched again before the third lookup; erasedType then switches to WatchfaceRepository.
        kodein = receiver.getKoinContext();
        erasedType = Reflection.getOrCreateKotlinClass(WatchfaceRepository.class);
        WatchfaceRepository watchfaceRepository = (WatchfaceRepository)kodein.resolveInstance(erasedType, TickerWatchfaceConfigViewModelThirdEmptyMap.instance, (Function0)(new TickerWatchfaceConfigViewModelThirdBindings(kodein, erasedType)));
        return new TickerWatchfaceConfigViewModel(appPreferences, graphRepo, watchfaceRepository);
    }

    /**
     * receiver is the module context from ViewModelBinding, the only state this factory keeps.
     */
    TickerWatchfaceConfigViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
