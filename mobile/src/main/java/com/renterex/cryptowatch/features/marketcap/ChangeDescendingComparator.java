/*
 * Orders tickers by 24-hour percent change, largest first, for SortMode.CHANGE_DESCENDING.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ChangeDescendingComparator<T> implements Comparator<T> {
   public ChangeDescendingComparator() {
   }

   @Override
   public final int compare(T a, T b) {
      // The arguments are swapped relative to the ascending comparator, so 2.5 sorts before -5.0,
      // and a NaN comes first.
      return ComparisonsKt.compareValues(Double.valueOf(((CoinMarketCapTicker)b).getPercent_change_24h()), Double.valueOf(((CoinMarketCapTicker)a).getPercent_change_24h()));
   }
}
