/*
 * Builds a DetailViewModel from two container lookups made in constructor order: first a
 * GraphDataRepository, then a CoinMarketCapExchange. Each lookup pairs the class with its own
 * shared empty-parameter supplier and a new supplier of the definitions registered for that class.
 * The module context captured at construction is the only state, and both lookups run again on
 * every call.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.data.graph.GraphDataRepository;
import com.renterex.cryptowatch.features.detail.DetailViewModel;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.dsl.context.Context;
import org.koin.dsl.context.ParameterProvider;

final class DetailViewModelFactory extends Lambda<DetailViewModel> implements Function1<ParameterProvider, DetailViewModel> {
    final Context receiver;

    @Override
    public final DetailViewModel invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(GraphDataRepository.class);
        GraphDataRepository coinRepository = (GraphDataRepository)kodein.resolveInstance(erasedType, DetailViewModelFirstEmptyMap.instance, (Function0)(new DetailViewModelFirstBindings(kodein, erasedType)));
        // The container is read again from the module context before the second lookup, and the
        // same local variables are reused for the new class.
        kodein = receiver.getKoinContext();



        erasedType = Reflection.getOrCreateKotlinClass(CoinMarketCapExchange.class);
        CoinMarketCapExchange coinMarketCapExchange
                = (CoinMarketCapExchange)kodein.resolveInstance(erasedType, DetailViewModelSecondEmptyMap.instance, (Function0)(new DetailViewModelSecondBindings(kodein, erasedType)));
        return new DetailViewModel(coinRepository, coinMarketCapExchange);
    }

    /**
     * ViewModelBinding creates this factory with the module context it is configuring.
     */
    DetailViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
