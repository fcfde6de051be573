/*
 * Orders tickers alphabetically by name for SortMode.NAME_ASCENDING.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class NameAscendingComparator<T> implements Comparator<T> {
   public NameAscendingComparator() {
   }

   @Override
   public final int compare(T a, T b) {
      // String comparison is case-sensitive by char code, so "Zeta" sorts before "alpha"; a null
      // name would sort first.
      return ComparisonsKt.compareValues((Comparable)((CoinMarketCapTicker)a).getName(), (Comparable)((CoinMarketCapTicker)b).getName());
   }
}
