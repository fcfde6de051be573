/*
 * Orders tickers by price, most expensive first, for SortMode.PRICE_DESCENDING.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PriceDescendingComparator<T> implements Comparator<T> {
   public PriceDescendingComparator() {
   }

   @Override
   public final int compare(T a, T b) {
      // The arguments are swapped relative to the ascending comparator, so 10.0 comes before 0.5.
      return ComparisonsKt.compareValues(Double.valueOf(((CoinMarketCapTicker)b).getPrice()), Double.valueOf(((CoinMarketCapTicker)a).getPrice()));
   }
}
