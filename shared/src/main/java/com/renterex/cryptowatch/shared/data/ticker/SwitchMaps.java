/*
 * Builds int tables once, when the class initializes, indexed by enum ordinal. Each gives every
 * listed Exchange or Currency constant a small positive case number for a switch to branch on.
 * Constants not listed keep the default 0.
 */
package com.renterex.cryptowatch.shared.data.ticker;

import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.model.Currency;

// Ordinal lookup tables for switches over Exchange and Currency.
public final class SwitchMaps {
    /**
     * Sized from Exchange.values(), so every constant has a slot. For example, Exchange.Wex maps
     * to 4, and a constant added to the enum later reads 0 until a line is added below.
     */
    public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange = new int[Exchange.values().length];
    /**
     * There are two separate Currency tables: the first lists only BTC, and the second lists BTC,
     * EUR and USD. So EUR, for example, reads 0 in the first and 2 in the second.
     */
    public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$model$Currency;
    public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$model$Currency$;

    static {
        // Slots are found through ordinal() at run time, so reordering the enum constants leaves
        // each constant's number unchanged.
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.CoinMarketCap.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.CoinCap.ordinal()] = 2;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Bitstamp.ordinal()] = 3;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Wex.ordinal()] = 4;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Poloniex.ordinal()] = 5;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Bittrex.ordinal()] = 6;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Coinbase.ordinal()] = 7;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Gdax.ordinal()] = 8;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Kraken.ordinal()] = 9;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.MercadoBitcoin.ordinal()] = 10;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Binance.ordinal()] = 11;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Bitfinex.ordinal()] = 12;
        $SwitchMap$com$renterex$cryptowatch$shared$data$exchange$Exchange[Exchange.Bitmex.ordinal()] = 13;
        $SwitchMap$com$renterex$cryptowatch$shared$model$Currency = new int[Currency.values().length];
        $SwitchMap$com$renterex$cryptowatch$shared$model$Currency[Currency.BTC.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$shared$model$Currency$ = new int[Currency.values().length];
        $SwitchMap$com$renterex$cryptowatch$shared$model$Currency$[Currency.BTC.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$shared$model$Currency$[Currency.EUR.ordinal()] = 2;
        $SwitchMap$com$renterex$cryptowatch$shared$model$Currency$[Currency.USD.ordinal()] = 3;
    }
}
