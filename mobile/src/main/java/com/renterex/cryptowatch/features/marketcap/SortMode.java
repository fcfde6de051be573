/*
 * Lists the eight orderings the market cap view model offers and maps each one to the comparator
 * that applies it. MarketcapViewModel calls sort both when tickers arrive and when the mode
 * changes on data that is already loaded.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.Comparator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public enum SortMode {
   RANK_ASCENDING,
   RANK_DESCENDING,
   NAME_ASCENDING,
   NAME_DESCENDING,
   PRICE_ASCENDING,
   PRICE_DESCENDING,
   CHANGE_ASCENDING,
   CHANGE_DESCENDING;

   /**
    * sortedWith returns a new sorted list and leaves the argument unchanged, which lets
    * setSortMode build a fresh MarketCapData. The sort is stable, so tickers with equal keys keep
    * their incoming order.
    */
   public final List<CoinMarketCapTicker> sort(List<CoinMarketCapTicker> list) {
      List sorted;
      switch(this) {
      case RANK_ASCENDING:
         sorted = CollectionsKt.sortedWith((Iterable)list, (Comparator)(new RankAscendingComparator()));
         break;
      case RANK_DESCENDING:
         sorted = CollectionsKt.sortedWith((Iterable)list, (Comparator)(new RankDescendingComparator()));
         break;
      case NAME_ASCENDING:
         sorted = CollectionsKt.sortedWith((Iterable)list, (Comparator)(new NameAscendingComparator()));
         break;
      case NAME_DESCENDING:
         sorted = CollectionsKt.sortedWith((Iterable)list, (Comparator)(new NameDescendingComparator()));
         break;
      case PRICE_ASCENDING:
         sorted = CollectionsKt.sortedWith((Iterable)list, (Comparator)(new PriceAscendingComparator()));
         break;
      case PRICE_DESCENDING:
         sorted = CollectionsKt.sortedWith((Iterable)list, (Comparator)(new PriceDescendingComparator()));
         break;
      case CHANGE_ASCENDING:
         sorted = CollectionsKt.sortedWith((Iterable)list, (Comparator)(new ChangeAscendingComparator()));
         break;
      case CHANGE_DESCENDING:
         sorted = CollectionsKt.sortedWith((Iterable)list, (Comparator)(new ChangeDescendingComparator()));
         break;
      // Each constant has a case above, so this branch is not reached for a non-null mode.
      default:
         throw new NoWhenBranchMatchedException();
      }

      return sorted;
   }
}
