/*
 * Orders tickers by price, cheapest first, for SortMode.PRICE_ASCENDING.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PriceAscendingComparator<T> implements Comparator<T> {
   public PriceAscendingComparator() {
   }

   @Override
   public final int compare(T a, T b) {
      // Prices compare as boxed doubles, so 0.5 comes before 10.0; equal prices return 0.
      return ComparisonsKt.compareValues(Double.valueOf(((CoinMarketCapTicker)a).getPrice()), Double.valueOf(((CoinMarketCapTicker)b).getPrice()));
   }
}
