package com.renterex.cryptowatch.shared.di;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;
import b.e.b.p;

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
import com.google.android.gms.wearable.l;

import org.b.c.a.d_2;

/**
 * Builds one TickerRepository per call of a(d_2). All sixteen dependencies are resolved again on
 * every call, and nothing is cached in this class.
 */
final class TickerFactory extends k implements b_2<d_2, TickerRepository> {
    TickerFactory(org.b.c.a.a_2 bind) {
        // The 1 matches the single parameter of a(d_2). The no-argument providers below pass 0 for
        // the same reason.
        super(1);
        this.$this_bind = bind;
    }

    // Resolves every dependency of the ticker repository from the Kodein container.
    @Override
    public final TickerRepository a(d_2 it) {
        j.b(it, "it");
        // Each block asks a container from $this_bind.d() for one type, then casts the result to
        // that same type. The class given to p.a(...) and the cast must change together, or the
        // cast throws ClassCastException.
        org.b.b_2 coinMarketCapKodein = this.$this_bind.d();
        b.g.b_2 coinMarketCapType = p.a(CoinMarketCapExchange.class);
        // The bindings provider is built with the same container and type token as the lookup, so
        // a deferred query asks about exactly the type being requested.
        CoinMarketCapExchange coinMarketCap = (CoinMarketCapExchange) coinMarketCapKodein.a(coinMarketCapType, (b.e.a.a_2) CoinMarketCapEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new CoinMarketCapBindingsProvider(coinMarketCapKodein, coinMarketCapType)));
        org.b.b_2 wexKodein = this.$this_bind.d();
        b.g.b_2 wexType = p.a(WexService.class);
        WexService wex = (WexService) wexKodein.a(wexType, (b.e.a.a_2) WexEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new WexBindingsProvider(wexKodein, wexType)));
        org.b.b_2 poloniexKodein = this.$this_bind.d();
        b.g.b_2 poloniexType = p.a(PoloniexService.class);
        PoloniexService poloniex = (PoloniexService) poloniexKodein.a(poloniexType, (b.e.a.a_2) PoloniexEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new PoloniexBindingsProvider(poloniexKodein, poloniexType)));
        org.b.b_2 bittrexKodein = this.$this_bind.d();
        b.g.b_2 bittrexType = p.a(BittrexService.class);
        BittrexService bittrex = (BittrexService) bittrexKodein.a(bittrexType, (b.e.a.a_2) BittrexEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new BittrexBindingsProvider(bittrexKodein, bittrexType)));
        org.b.b_2 gdaxKodein = this.$this_bind.d();
        b.g.b_2 gdaxType = p.a(GdaxService.class);
        GdaxService gdax = (GdaxService) gdaxKodein.a(gdaxType, (b.e.a.a_2) GdaxEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new GdaxBindingsProvider(gdaxKodein, gdaxType)));
        org.b.b_2 coinbaseKodein = this.$this_bind.d();
        b.g.b_2 coinbaseType = p.a(CoinbaseService.class);
        CoinbaseService coinbase = (CoinbaseService) coinbaseKodein.a(coinbaseType, (b.e.a.a_2) CoinbaseEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new CoinbaseBindingsProvider(coinbaseKodein, coinbaseType)));
        org.b.b_2 krakenKodein = this.$this_bind.d();
        b.g.b_2 krakenType = p.a(KrakenService.class);
        KrakenService kraken = (KrakenService) krakenKodein.a(krakenType, (b.e.a.a_2) KrakenEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new KrakenBindingsProvider(krakenKodein, krakenType)));
        org.b.b_2 bitstampKodein = this.$this_bind.d();
        b.g.b_2 bitstampType = p.a(BitstampService.class);
        BitstampService bitstamp = (BitstampService) bitstampKodein.a(bitstampType, (b.e.a.a_2) BitstampEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new BitstampBindingsProvider(bitstampKodein, bitstampType)));
        org.b.b_2 bitfinexKodein = this.$this_bind.d();
        b.g.b_2 bitfinexType = p.a(BitfinexService.class);
        BitfinexService bitfinex = (BitfinexService) bitfinexKodein.a(bitfinexType, (b.e.a.a_2) BitfinexEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new BitfinexBindingsProvider(bitfinexKodein, bitfinexType)));
        org.b.b_2 coinCapKodein = this.$this_bind.d();
        b.g.b_2 coinCapType = p.a(CoinCapService.class);
        CoinCapService coinCap = (CoinCapService) coinCapKodein.a(coinCapType, (b.e.a.a_2) CoinCapEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new CoinCapBindingsProvider(coinCapKodein, coinCapType)));
        org.b.b_2 mercadoBitcoinKodein = this.$this_bind.d();
        b.g.b_2 mercadoBitcoinType = p.a(MercadoBitcoinService.class);
        MercadoBitcoinService mercadoBitcoin = (MercadoBitcoinService) mercadoBitcoinKodein.a(mercadoBitcoinType, (b.e.a.a_2) MercadoBitcoinEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new MercadoBitcoinBindingsProvider(mercadoBitcoinKodein, mercadoBitcoinType)));
        org.b.b_2 binanceKodein = this.$this_bind.d();
        b.g.b_2 binanceType = p.a(BinanceService.class);
        BinanceService binance = (BinanceService) binanceKodein.a(binanceType, (b.e.a.a_2) BinanceEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new BinanceBindingsProvider(binanceKodein, binanceType)));
        org.b.b_2 bitmexKodein = this.$this_bind.d();
        b.g.b_2 bitmexType = p.a(BitmexService.class);
        BitmexService bitmex = (BitmexService) bitmexKodein.a(bitmexType, (b.e.a.a_2) BitmexEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new BitmexBindingsProvider(bitmexKodein, bitmexType)));
        org.b.b_2 wearableKodein = this.$this_bind.d();
        // The two wearable dependencies are told apart only by their class tokens, b_2 and l. Each
        // needs its own provider pair, just like the exchange services.
        b.g.b_2 wearableType = p.a(com.google.android.gms.wearable.b_2.class);
        com.google.android.gms.wearable.b_2 wearable = (com.google.android.gms.wearable.b_2) wearableKodein.a(wearableType, (b.e.a.a_2) WearableEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new WearableBindingsProvider(wearableKodein, wearableType)));
        org.b.b_2 secondWearableKodein = this.$this_bind.d();
        b.g.b_2 secondWearableType = p.a(l.class);
        l secondWearable = (l) secondWearableKodein.a(secondWearableType, (b.e.a.a_2) SecondWearableEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new SecondWearableBindingsProvider(secondWearableKodein, secondWearableType)));
        org.b.b_2 environmentInfoKodein = this.$this_bind.d();
        b.g.b_2 environmentInfoType = p.a(EnvironmentInfo.class);
        // EnvironmentInfo is resolved last, after every exchange and wearable dependency. Any
        // lookup that fails stops construction before the repository exists.
        EnvironmentInfo environmentInfo = (EnvironmentInfo) environmentInfoKodein.a(environmentInfoType, (b.e.a.a_2) EnvironmentInfoEmptyMapProvider.INSTANCE, (b.e.a.a_2) (new EnvironmentInfoBindingsProvider(environmentInfoKodein, environmentInfoType)));
        // Every argument has a distinct static type, so passing them in the wrong order fails to
        // compile instead of silently swapping two services. Keep this list in step with the
        // TickerRepository constructor.
        return new TickerRepository(coinMarketCap, wex, poloniex, bittrex, gdax, coinbase, kraken, bitstamp, bitfinex, coinCap, mercadoBitcoin, binance, bitmex, wearable, secondWearable, environmentInfo);
    }

    /**
     * This is assigned once in the constructor and read for every lookup. d() is called once per
     * dependency rather than once per a(d_2).
     */
    final org.b.c.a.a_2 $this_bind;
}
