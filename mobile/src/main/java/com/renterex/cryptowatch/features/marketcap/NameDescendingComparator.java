/*
 * Orders tickers by name in reverse alphabetical order for SortMode.NAME_DESCENDING.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class NameDescendingComparator<T> implements Comparator<T> {
   public NameDescendingComparator() {
   }

   @Override
   public final int compare(T a, T b) {
      // With the arguments swapped, "alpha" sorts before "Zeta", and a null name would sort last.
      return ComparisonsKt.compareValues((Comparable)((CoinMarketCapTicker)b).getName(), (Comparable)((CoinMarketCapTicker)a).getName());
   }
}
