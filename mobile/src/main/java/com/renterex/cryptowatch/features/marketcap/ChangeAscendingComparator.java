/*
 * Orders CoinMarketCap tickers by 24-hour percent change, smallest first, for
 * SortMode.CHANGE_ASCENDING.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ChangeAscendingComparator<T> implements Comparator<T> {
   public ChangeAscendingComparator() {
   }

   @Override
   public final int compare(T a, T b) {
      // Boxed doubles compare with Double.compareTo, so -5.0 sorts before 2.5, and a NaN sorts
      // last.
      return ComparisonsKt.compareValues(Double.valueOf(((CoinMarketCapTicker)a).getPercent_change_24h()), Double.valueOf(((CoinMarketCapTicker)b).getPercent_change_24h()));
   }
}
