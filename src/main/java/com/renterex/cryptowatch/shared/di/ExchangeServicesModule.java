/*
 * Acts as a Koin module body that fills a module context's definition list. When invoked with a
 * context, it appends one BeanDefinition for Retrofit.Builder and then one for each exchange API
 * service. Each definition pairs the service's Kotlin class with a factory or provider object that
 * captures that same module. No client is built during registration. The ...Factory classes do
 * their work only when invoked: they resolve the builder from the context and apply their own base
 * URL.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import com.renterex.cryptowatch.data.remote.BittrexService;
import com.renterex.cryptowatch.data.remote.CoinMarketCapGraphService;
import com.renterex.cryptowatch.data.remote.CoinbaseService;
import com.renterex.cryptowatch.data.remote.GdaxService;
import com.renterex.cryptowatch.data.remote.KrakenService;
import com.renterex.cryptowatch.shared.data.exchange.binance.BinanceService;
import com.renterex.cryptowatch.shared.data.exchange.bitfinex.BitfinexService;
import com.renterex.cryptowatch.shared.data.exchange.bitmex.BitmexService;
import com.renterex.cryptowatch.shared.data.exchange.bitstamp.BitstampService;
import com.renterex.cryptowatch.shared.data.exchange.coincap.CoinCapService;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapService;
import com.renterex.cryptowatch.shared.data.exchange.mercadobitcoin.MercadoBitcoinService;
import com.renterex.cryptowatch.shared.data.exchange.poloniex.PoloniexService;
import com.renterex.cryptowatch.shared.data.exchange.wex.WexService;

import retrofit2.Retrofit;
import org.koin.core.bean.BeanDefinition;

/**
 * Registers the Retrofit builder and the exchange API services built from it.
 */
final class ExchangeServicesModule extends Lambda implements Function1 {
    /**
     * The object is stateless, so this single instance can be used wherever the module body
     * function is expected.
     */
    public static final ExchangeServicesModule INSTANCE = new ExchangeServicesModule();

    /**
     * Appends fifteen definitions in a fixed order, with the builder first and then fourteen
     * services.
     */
    public final void registerServices(org.koin.dsl.context.Context module) {
        // Throws an exception that names the Kotlin receiver if the module is null, before any
        // definition is added.
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        RetrofitBuilderProvider retrofitBuilderProvider = new RetrofitBuilderProvider(module);
        // This builder definition is the only one whose fifth argument is false; every service
        // definition passes true. All fifteen definitions use the empty name, so the class is what
        // the factories' searchAll lookups match on.
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(Retrofit.Builder.class), null, null, false, retrofitBuilderProvider, 12, null));
        CoinMarketCapServiceFactory coinMarketCapServiceFactory = new CoinMarketCapServiceFactory(module);
        // CoinMarketCapServiceFactory and the other ...Factory classes receive the module rather
        // than a builder. They resolve Retrofit.Builder through the module's Koin context only
        // when they are invoked.
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(CoinMarketCapService.class), null, null, true, coinMarketCapServiceFactory, 12, null));
        CoinMarketCapGraphServiceFactory coinMarketCapGraphServiceFactory = new CoinMarketCapGraphServiceFactory(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(CoinMarketCapGraphService.class), null, null, true, coinMarketCapGraphServiceFactory, 12, null));
        // The eight ...Provider classes that follow are built with the module in the same way as
        // the factories.
        WexServiceProvider wexServiceProvider = new WexServiceProvider(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(WexService.class), null, null, true, wexServiceProvider, 12, null));
        BitstampServiceProvider bitstampServiceProvider = new BitstampServiceProvider(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(BitstampService.class), null, null, true, bitstampServiceProvider, 12, null));
        BitmexServiceProvider bitmexServiceProvider = new BitmexServiceProvider(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(BitmexService.class), null, null, true, bitmexServiceProvider, 12, null));
        BitfinexServiceProvider bitfinexServiceProvider = new BitfinexServiceProvider(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(BitfinexService.class), null, null, true, bitfinexServiceProvider, 12, null));
        PoloniexServiceProvider poloniexServiceProvider = new PoloniexServiceProvider(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(PoloniexService.class), null, null, true, poloniexServiceProvider, 12, null));
        BittrexServiceProvider bittrexServiceProvider = new BittrexServiceProvider(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(BittrexService.class), null, null, true, bittrexServiceProvider, 12, null));
        GdaxServiceProvider gdaxServiceProvider = new GdaxServiceProvider(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(GdaxService.class), null, null, true, gdaxServiceProvider, 12, null));
        CoinbaseServiceProvider coinbaseServiceProvider = new CoinbaseServiceProvider(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(CoinbaseService.class), null, null, true, coinbaseServiceProvider, 12, null));
        // The base URL for each of these factories is fixed inside the factory class, so changing
        // an exchange endpoint means editing that factory and not this registration.
        KrakenServiceFactory krakenServiceFactory = new KrakenServiceFactory(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(KrakenService.class), null, null, true, krakenServiceFactory, 12, null));
        MercadoBitcoinServiceFactory mercadoBitcoinServiceFactory = new MercadoBitcoinServiceFactory(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(MercadoBitcoinService.class), null, null, true, mercadoBitcoinServiceFactory, 12, null));
        CoinCapServiceFactory coinCapServiceFactory = new CoinCapServiceFactory(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(CoinCapService.class), null, null, true, coinCapServiceFactory, 12, null));
        BinanceServiceFactory binanceServiceFactory = new BinanceServiceFactory(module);
        module.getDefinitions().add(new BeanDefinition<>("", Reflection.getOrCreateKotlinClass(BinanceService.class), null, null, true, binanceServiceFactory, 12, null));
    }

    /**
     * The arity of 1 matches the single module argument that invoke takes.
     */
    ExchangeServicesModule() {
        super(1);
    }

    /**
     * Entry point for callers that hold this object as a plain Function1. It casts the argument to
     * a module context, which throws ClassCastException for any other type, then registers every
     * definition and returns Unit as a Kotlin function must.
     */
    @Override
    public Object invoke(Object module) {
        registerServices((org.koin.dsl.context.Context) module);
        return Unit.INSTANCE;
    }
}
