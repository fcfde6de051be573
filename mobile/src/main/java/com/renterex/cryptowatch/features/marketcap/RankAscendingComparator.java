/*
 * Orders tickers by rank, lowest number first, for SortMode.RANK_ASCENDING, the view model's
 * default.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RankAscendingComparator<T> implements Comparator<T> {
   public RankAscendingComparator() {
   }

   @Override
   public final int compare(T a, T b) {
      // Ranks compare as Integers through compareTo, so rank 1 comes before 2 and 100 before 1500.
      return ComparisonsKt.compareValues(Integer.valueOf(((CoinMarketCapTicker)a).getRank()), Integer.valueOf(((CoinMarketCapTicker)b).getRank()));
   }
}
