/*
 * Koin definition lambda that builds a TickerRepository from sixteen dependencies taken from the
 * container. The constructor captures a DSL Context, and invoke asks it for a KoinContext once per
 * dependency. Each lookup turns a class into a KClass token, calls resolveInstance with that
 * class's shared empty-map provider and a newly built bindings provider for the same token, and
 * casts the result back to the class. The resolved objects are then passed to the TickerRepository
 * constructor. The ParameterProvider given to invoke is only null-checked; no dependency receives
 * it.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.renterex.cryptowatch.data.remote.BittrexService;
import com.renterex.cryptowatch.data.remote.CoinbaseService;
import com.renterex.cryptowatch.data.remote.GdaxService;
import com.renterex.cryptowatch.data.remote.KrakenService;
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;
import com.renterex.cryptowatch.shared.data.exchange.binance.BinanceService;
import com.renterex.cryptowatch.shared.data.exchange.bitfinex.BitfinexService;
import com.renterex.cryptowatch.shared.data.exchange.bitmex.BitmexService;
import com.renterex.cryptowatch.shared.data.exchange.bitstamp.BitstampService;
import com.renterex.cryptowatch.shared.data.exchange.coincap.CoinCapService;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;
import com.renterex.cryptowatch.shared.data.exchange.mercadobitcoin.MercadoBitcoinService;
import com.renterex.cryptowatch.shared.data.exchange.poloniex.PoloniexService;
import com.renterex.cryptowatch.shared.data.exchange.wex.WexService;
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository;
import com.google.android.gms.wearable.MessageClient;

import org.koin.dsl.context.ParameterProvider;
import com.google.android.gms.wearable.CapabilityClient;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import org.koin.KoinContext;

/**
 * Builds one TickerRepository per call of a(ParameterProvider). All sixteen dependencies are resolved again on
 * every call, and nothing is cached in this class.
 */
final class TickerFactory extends Lambda<TickerRepository> implements Function1<ParameterProvider, TickerRepository> {
    /**
     * No KoinContext is stored, so the Context passed here must stay usable for every later
     * invoke.
     */
    TickerFactory(org.koin.dsl.context.Context bind) {
        // The 1 matches the single parameter of a(ParameterProvider). The no-argument providers below pass 0 for
        // the same reason.
        super(1);
        // Set once before any invoke, this is the only state the factory keeps, so one instance
        // can build many repositories.
        this.$this_bind = bind;
    }

    // Resolves every dependency of the ticker repository from the Kodein container.
    @Override
    public final TickerRepository invoke(ParameterProvider it) {
        // A null provider fails here before any container lookup, so no dependency is partly
        // resolved.
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Each block asks a container from $this_bind.getKoinContext() for one type, then casts the result to
        // that same type. The class given to Reflection.getOrCreateKotlinClass(...) and the cast must change together, or the
        // cast throws ClassCastException.
        KoinContext coinMarketCapKodein = this.$this_bind.getKoinContext();
        KClass coinMarketCapType = Reflection.getOrCreateKotlinClass(CoinMarketCapExchange.class);
        // resolveInstance receives two Function0 values: the shared provider that yields an empty
        // map, and a new bindings provider holding this same KoinContext and KClass, which
        // searches the bean registry for CoinMarketCapExchange definitions. When either is called
        // is decided inside resolveInstance.
        CoinMarketCapExchange coinMarketCap = (CoinMarketCapExchange) coinMarketCapKodein.resolveInstance(coinMarketCapType, (Function0) CoinMarketCapEmptyMapProvider.INSTANCE, (Function0) (new CoinMarketCapBindingsProvider(coinMarketCapKodein, coinMarketCapType)));
        // Every later block repeats this pattern with a fresh KoinContext fetch, a new KClass
        // token and a new bindings provider, so one invoke allocates sixteen bindings providers.
        KoinContext wexKodein = this.$this_bind.getKoinContext();
        KClass wexType = Reflection.getOrCreateKotlinClass(WexService.class);
        WexService wex = (WexService) wexKodein.resolveInstance(wexType, (Function0) WexEmptyMapProvider.INSTANCE, (Function0) (new WexBindingsProvider(wexKodein, wexType)));
        KoinContext poloniexKodein = this.$this_bind.getKoinContext();
        KClass poloniexType = Reflection.getOrCreateKotlinClass(PoloniexService.class);
        PoloniexService poloniex = (PoloniexService) poloniexKodein.resolveInstance(poloniexType, (Function0) PoloniexEmptyMapProvider.INSTANCE, (Function0) (new PoloniexBindingsProvider(poloniexKodein, poloniexType)));
        KoinContext bittrexKodein = this.$this_bind.getKoinContext();
        KClass bittrexType = Reflection.getOrCreateKotlinClass(BittrexService.class);
        // Nothing here catches a failed resolution, so the first lookup that throws aborts invoke
        // and the remaining dependencies are never resolved.
        BittrexService bittrex = (BittrexService) bittrexKodein.resolveInstance(bittrexType, (Function0) BittrexEmptyMapProvider.INSTANCE, (Function0) (new BittrexBindingsProvider(bittrexKodein, bittrexType)));
        KoinContext gdaxKodein = this.$this_bind.getKoinContext();
        KClass gdaxType = Reflection.getOrCreateKotlinClass(GdaxService.class);
        GdaxService gdax = (GdaxService) gdaxKodein.resolveInstance(gdaxType, (Function0) GdaxEmptyMapProvider.INSTANCE, (Function0) (new GdaxBindingsProvider(gdaxKodein, gdaxType)));
        KoinContext coinbaseKodein = this.$this_bind.getKoinContext();
        KClass coinbaseType = Reflection.getOrCreateKotlinClass(CoinbaseService.class);
        CoinbaseService coinbase = (CoinbaseService) coinbaseKodein.resolveInstance(coinbaseType, (Function0) CoinbaseEmptyMapProvider.INSTANCE, (Function0) (new CoinbaseBindingsProvider(coinbaseKodein, coinbaseType)));
        KoinContext krakenKodein = this.$this_bind.getKoinContext();
        KClass krakenType = Reflection.getOrCreateKotlinClass(KrakenService.class);
        // Lookups run in source order, from coinMarketCap to environmentInfo, so each one finishes
        // before the next begins.
        KrakenService kraken = (KrakenService) krakenKodein.resolveInstance(krakenType, (Function0) KrakenEmptyMapProvider.INSTANCE, (Function0) (new KrakenBindingsProvider(krakenKodein, krakenType)));
        KoinContext bitstampKodein = this.$this_bind.getKoinContext();
        KClass bitstampType = Reflection.getOrCreateKotlinClass(BitstampService.class);
        BitstampService bitstamp = (BitstampService) bitstampKodein.resolveInstance(bitstampType, (Function0) BitstampEmptyMapProvider.INSTANCE, (Function0) (new BitstampBindingsProvider(bitstampKodein, bitstampType)));
        KoinContext bitfinexKodein = this.$this_bind.getKoinContext();
        KClass bitfinexType = Reflection.getOrCreateKotlinClass(BitfinexService.class);
        BitfinexService bitfinex = (BitfinexService) bitfinexKodein.resolveInstance(bitfinexType, (Function0) BitfinexEmptyMapProvider.INSTANCE, (Function0) (new BitfinexBindingsProvider(bitfinexKodein, bitfinexType)));
        KoinContext coinCapKodein = this.$this_bind.getKoinContext();
        KClass coinCapType = Reflection.getOrCreateKotlinClass(CoinCapService.class);
        CoinCapService coinCap = (CoinCapService) coinCapKodein.resolveInstance(coinCapType, (Function0) CoinCapEmptyMapProvider.INSTANCE, (Function0) (new CoinCapBindingsProvider(coinCapKodein, coinCapType)));
        KoinContext mercadoBitcoinKodein = this.$this_bind.getKoinContext();
        KClass mercadoBitcoinType = Reflection.getOrCreateKotlinClass(MercadoBitcoinService.class);
        MercadoBitcoinService mercadoBitcoin = (MercadoBitcoinService) mercadoBitcoinKodein.resolveInstance(mercadoBitcoinType, (Function0) MercadoBitcoinEmptyMapProvider.INSTANCE, (Function0) (new MercadoBitcoinBindingsProvider(mercadoBitcoinKodein, mercadoBitcoinType)));
        KoinContext binanceKodein = this.$this_bind.getKoinContext();
        KClass binanceType = Reflection.getOrCreateKotlinClass(BinanceService.class);
        // BinanceEmptyMapProvider.INSTANCE is reused across all calls, while
        // BinanceBindingsProvider is built anew from binanceKodein and binanceType.
        BinanceService binance = (BinanceService) binanceKodein.resolveInstance(binanceType, (Function0) BinanceEmptyMapProvider.INSTANCE, (Function0) (new BinanceBindingsProvider(binanceKodein, binanceType)));
        KoinContext bitmexKodein = this.$this_bind.getKoinContext();
        KClass bitmexType = Reflection.getOrCreateKotlinClass(BitmexService.class);
        BitmexService bitmex = (BitmexService) bitmexKodein.resolveInstance(bitmexType, (Function0) BitmexEmptyMapProvider.INSTANCE, (Function0) (new BitmexBindingsProvider(bitmexKodein, bitmexType)));
        KoinContext wearableKodein = this.$this_bind.getKoinContext();
        // The two wearable dependencies are told apart only by their class tokens, Function1 and MessageClient. Each
        // needs its own provider pair, just like the exchange services.
        KClass wearableType = Reflection.getOrCreateKotlinClass(CapabilityClient.class);
        // CapabilityClient goes through the same mechanism as the exchange services; the Wearable
        // pair searches the registry by the CapabilityClient token.
        CapabilityClient wearable = (CapabilityClient) wearableKodein.resolveInstance(wearableType, (Function0) WearableEmptyMapProvider.INSTANCE, (Function0) (new WearableBindingsProvider(wearableKodein, wearableType)));
        KoinContext secondWearableKodein = this.$this_bind.getKoinContext();
        KClass secondWearableType = Reflection.getOrCreateKotlinClass(MessageClient.class);
        // MessageClient has its own SecondWearable pair, so its registry search is keyed by the
        // MessageClient token rather than the CapabilityClient one.
        MessageClient secondWearable = (MessageClient) secondWearableKodein.resolveInstance(secondWearableType, (Function0) SecondWearableEmptyMapProvider.INSTANCE, (Function0) (new SecondWearableBindingsProvider(secondWearableKodein, secondWearableType)));
        KoinContext environmentInfoKodein = this.$this_bind.getKoinContext();
        KClass environmentInfoType = Reflection.getOrCreateKotlinClass(EnvironmentInfo.class);
        // This is the last lookup, so reaching the constructor below means all sixteen resolutions
        // and casts succeeded.
        EnvironmentInfo environmentInfo = (EnvironmentInfo) environmentInfoKodein.resolveInstance(environmentInfoType, (Function0) EnvironmentInfoEmptyMapProvider.INSTANCE, (Function0) (new EnvironmentInfoBindingsProvider(environmentInfoKodein, environmentInfoType)));
        // Arguments follow the order of the lookups above, and none is null-checked here. A new
        // repository is built on each invoke, while its dependencies are whatever instances the
        // container returned.
        return new TickerRepository(coinMarketCap, wex, poloniex, bittrex, gdax, coinbase, kraken, bitstamp, bitfinex, coinCap, mercadoBitcoin, binance, bitmex, wearable, secondWearable, environmentInfo);
    }

    /**
     * This is assigned once in the constructor and read for every lookup. d() is called once per
     * dependency rather than once per a(ParameterProvider).
     */
    final org.koin.dsl.context.Context $this_bind;
}
