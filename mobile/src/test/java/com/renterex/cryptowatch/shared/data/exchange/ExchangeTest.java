/*
 * Plain JUnit checks, without Robolectric, of exchange lookup by id, pair support, the exchange
 * lists for a coin or pair, and the fallbacks of the Room type converters. Unknown ids and
 * currency names fall back to CoinMarketCap and USD, and satoshi support is expected to follow the
 * exchange's BTC pair.
 */
package com.renterex.cryptowatch.shared.data.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.data.dao.Converters;
import com.renterex.cryptowatch.shared.model.Currency;
import java.util.Collections;
import java.util.List;
import kotlin.Pair;
import org.junit.Test;

public class ExchangeTest {
    @Test
    public void idLookupFallsBackToCoinMarketCap() {
        assertEquals(Exchange.Kraken, Exchange.fromId(8));
        assertEquals(Exchange.CoinMarketCap, Exchange.fromId(0));
        assertEquals(Exchange.CoinMarketCap, new Converters().exchangeFromId(99));
    }

    @Test
    public void satoshiIsSupportedWhereTheBtcPairIs() {
        assertTrue(Exchange.Bitstamp.supports(new Pair<>(CoinType.Litecoin, Currency.SAT)));
        // Going by the BTC pair, Bitstamp is expected to quote LTC/SAT but not BTC/SAT, while
        // CoinMarketCap quotes BTC/SAT.
        assertFalse(Exchange.Bitstamp.supports(new Pair<>(CoinType.Bitcoin, Currency.SAT)));
        assertTrue(Exchange.CoinMarketCap.supports(new Pair<>(CoinType.Bitcoin, Currency.SAT)));
        assertFalse(Exchange.Coinbase.supports(new Pair<>(CoinType.Ethereum, Currency.SAT)));
    }

    @Test
    public void forPairListsSupportingExchangesInDeclarationOrder() {
        List<Exchange> litecoinInEur = Exchange.Companion.forCoin(CoinType.Litecoin, Currency.EUR);
        assertEquals(Exchange.Bitstamp, litecoinInEur.get(0));
        assertTrue(litecoinInEur.contains(Exchange.CoinMarketCap));
        assertFalse(litecoinInEur.contains(Exchange.Poloniex));
        // A null coin leaves CoinMarketCap as the only exchange.
        assertEquals(Collections.singletonList(Exchange.CoinMarketCap), Exchange.Companion.forPair(new Pair<CoinType, Currency>(null, Currency.USD)));
    }

    @Test
    public void convertersFallBackForUnknownValues() {
        Converters converters = new Converters();
        assertEquals(Currency.USD, converters.currencyFromName("XYZ"));
        // A blank string gives null rather than a parse error.
        assertNull(converters.coinFromJson(" "));
        // A coin survives a JSON round trip unchanged.
        assertEquals(CoinType.Ripple.toSelectableCoin(), converters.coinFromJson(converters.coinToJson(CoinType.Ripple.toSelectableCoin())));
    }
}
