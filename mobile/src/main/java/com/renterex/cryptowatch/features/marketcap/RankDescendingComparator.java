/*
 * Orders tickers by rank, highest number first, for SortMode.RANK_DESCENDING.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RankDescendingComparator<T> implements Comparator<T> {
   public RankDescendingComparator() {
   }

   @Override
   public final int compare(T a, T b) {
      // With the arguments swapped, rank 100 comes before rank 1.
      return ComparisonsKt.compareValues(Integer.valueOf(((CoinMarketCapTicker)b).getRank()), Integer.valueOf(((CoinMarketCapTicker)a).getRank()));
   }
}
