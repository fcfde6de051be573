/*
 * Builds a MarketcapViewModel from the Android Application and a CoinMarketCapExchange. The
 * Application comes straight from the module context captured at construction, while the exchange
 * is looked up in the container by its class with an empty parameter map; both are passed to the
 * constructor in that order on every call.
 */
package com.renterex.cryptowatch.init;

import android.app.Application;

import com.renterex.cryptowatch.features.marketcap.MarketcapViewModel;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;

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

final class MarketcapViewModelFactory extends Lambda<MarketcapViewModel> implements Function1<ParameterProvider, MarketcapViewModel> {
    final Context receiver;

    @Override
    public final MarketcapViewModel invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Read before the lookup, directly from the module context rather than through
        // resolveInstance.
        Application application = ContextExtKt.androidApplication(receiver);
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(CoinMarketCapExchange.class);
        CoinMarketCapExchange coinMarketCapExchange
                = (CoinMarketCapExchange)kodein.resolveInstance(erasedType, MarketcapViewModelFirstEmptyMap.instance, (Function0)(new MarketcapViewModelFirstBindings(kodein, erasedType)));
        return new MarketcapViewModel(application, coinMarketCapExchange);
    }

    /**
     * ViewModelBinding supplies the module context this factory reads from.
     */
    MarketcapViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
