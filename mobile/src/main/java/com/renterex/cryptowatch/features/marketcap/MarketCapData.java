/*
 * Holds the result of one market cap load: the global stats, the sorted ticker list and the
 * currency they were requested in. Equality and hashing use all three fields and tolerate nulls,
 * so two loads of the same data compare equal.
 */
package com.renterex.cryptowatch.features.marketcap;

import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;
import com.renterex.cryptowatch.shared.model.CoinMarketCapGlobalStats;
import com.renterex.cryptowatch.shared.model.Currency;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MarketCapData {
   private final CoinMarketCapGlobalStats header;
   private final List<CoinMarketCapTicker> tickers;
   private final Currency currency;

   public final CoinMarketCapGlobalStats getHeader() {
      return this.header;
   }

   public final List<CoinMarketCapTicker> getTickers() {
      return this.tickers;
   }

   public final Currency getCurrency() {
      return this.currency;
   }

   public MarketCapData(CoinMarketCapGlobalStats header, List<CoinMarketCapTicker> tickers, Currency currency) {
      this.header = header;
      this.tickers = tickers;
      this.currency = currency;
   }

   @Override
   public int hashCode() {
      CoinMarketCapGlobalStats header = this.header;
      // The hash is ((header * 31) + tickers) * 31 + currency, where a null field counts as 0;
      // e.g. field hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
      int result = (header != null?header.hashCode():0) * 31;
      List<CoinMarketCapTicker> tickers = this.tickers;
      result = (result + (tickers != null?tickers.hashCode():0)) * 31;
      Currency currency = this.currency;
      return result + (currency != null?currency.hashCode():0);
   }

   @Override
   public String toString() {
      return "MarketCapData(header=" + this.header + ", tickers=" + this.tickers + ", currency=" + this.currency + ")";
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof MarketCapData) {
            MarketCapData data = (MarketCapData)other;
            // areEqual is a null-safe equals, so two null fields match and a null never matches a
            // non-null.
            if(Intrinsics.areEqual(this.header, data.header) && Intrinsics.areEqual(this.tickers, data.tickers) && Intrinsics.areEqual(this.currency, data.currency)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
