/*
 * Loads global market stats and a ranked ticker list from the CoinMarketCap exchange, combines
 * them into one MarketCapData and publishes it as a Resource. The constructor reads the saved
 * currency and starts the first load. setCurrency and loadFullList reload with a new currency or
 * row limit, while setSortMode re-sorts tickers that are already loaded instead of fetching them.
 * Each load first clears the earlier subscriptions in disposables, so only the newest request can
 * publish.
 */
package com.renterex.cryptowatch.features.marketcap;

import io.reactivex.SingleTransformer;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.v7.preference.PreferenceManager;

import com.renterex.cryptowatch.extensions.ViewExtensionsKt;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;
import com.renterex.cryptowatch.shared.model.CoinMarketCapGlobalStats;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import timber.log.Timber;

public final class MarketcapViewModel extends AndroidViewModel {
   private Currency currency;
   private SortMode sortMode;
   /**
    * Number of ranked tickers to request: 100 by default and after a currency change, 1500 after
    * loadFullList.
    */
   private int rowLimit;
   private final CoinMarketCapExchange repository;
   private final CompositeDisposable disposables;
   private final MutableLiveData<Resource<MarketCapData>> marketCapLiveData;
   public static final MarketcapViewModel.Companion companion = new MarketcapViewModel.Companion((DefaultConstructorMarker)null);

   private final void loadSavedCurrency() {
      // The preference holds an enum constant name, with USD as the default; valueOf throws
      // IllegalArgumentException if the stored text names no Currency constant.
      String currencyName = PreferenceManager.getDefaultSharedPreferences((Context)ViewExtensionsKt.getCryptoWatchApplication(this)).getString("coin_market_cap_currency", Currency.USD.name());
      this.currency = Currency.valueOf(currencyName);
   }

   public final LiveData<Resource<MarketCapData>> getMarketCap() {
      return (LiveData)this.marketCapLiveData;
   }

   public final void loadMarketCap() {
      MutableLiveData<Resource<MarketCapData>> marketCap = this.marketCapLiveData;
      Resource.ResourceFactory factory = Resource.companion;
      // Keep the previously loaded data visible while loading
      Resource<MarketCapData> value = this.marketCapLiveData.getValue();
      marketCap.setValue(factory.loading(value != null ? value.getData() : null));
      Single<CoinMarketCapGlobalStats> globalStats = this.repository.getGlobalStats();
      // The sort runs when the tickers arrive, so it uses the sort mode current at that moment,
      // not the one set when the load began.
      Single tickers = this.repository.getRankingsForCurrency(this.rowLimit, this.currency).map((Function)(new Function() {
         @Override
         public Object apply(Object list) {
            return this.sortTickers((List)list);
         }

         public final List sortTickers(List list) {
            return MarketcapViewModel.this.sortMode.sort(list);
         }
      }));
      CompositeDisposable disposables = this.disposables;
      // clear, not dispose: earlier loads are cancelled, but the composite stays usable for the
      // new subscription.
      disposables.clear();
      // Captured so that the result is tagged with the currency this request used.
      final Currency requestedCurrency = this.currency;
      // zip needs both requests to succeed; if either one fails, the whole load ends in the error
      // branch.
      Disposable disposable = Single.zip((SingleSource)globalStats, (SingleSource)tickers, (BiFunction)(new BiFunction() {
         public final MarketCapData combine(CoinMarketCapGlobalStats header, List<CoinMarketCapTicker> tickers) {
            return new MarketCapData(header, tickers, requestedCurrency);
         }

         @Override
         public Object apply(Object header, Object tickers) {
            return this.combine((CoinMarketCapGlobalStats)header, (List)tickers);
         }
      })).compose((SingleTransformer) AppSchedulers.applySchedulers()).subscribe((Consumer)(new Consumer<MarketCapData>() {
         @Override
         public final void accept(MarketCapData data) {
            MutableLiveData<Resource<MarketCapData>> marketCap = MarketcapViewModel.this.marketCapLiveData;
            Resource.ResourceFactory factory = Resource.companion;
            marketCap.setValue(factory.success(data));
         }
      }), (Consumer)(new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable throwable) {
            Timber.e(throwable, "Failed to load market cap");
            // The error value has no data, so the tickers shown before are dropped.
            MarketcapViewModel.this.marketCapLiveData.setValue(Resource.companion.error("Error while loading market cap", null));
         }
      }));
      disposables.add(disposable);
   }

   public final void loadFullList() {
      // Widens the request from the default 100 rows and fetches again.
      this.rowLimit = 1500;
      this.loadMarketCap();
   }

   public final Currency getCurrency() {
      return this.currency;
   }

   public final void setCurrency(Currency currency) {
      // The same currency causes no reload. A new currency resets rowLimit to 100, so a full list
      // is not fetched again for it.
      if(this.currency == currency) {
         return;
      } else {
         this.rowLimit = 100;
         this.currency = currency;
         this.loadMarketCap();
      }
   }

   public final SortMode getSortMode() {
      return this.sortMode;
   }

   public final void setSortMode(SortMode sortMode) {
      if(this.sortMode == sortMode) {
         return;
      } else {
         this.sortMode = sortMode;
         // Re-sort the already loaded tickers instead of fetching them again
         Resource<MarketCapData> value = this.marketCapLiveData.getValue();
         // If data is already loaded, a new MarketCapData with re-sorted tickers is published as
         // success and replaces whatever status was showing. If there is no data yet, a full load
         // runs and sorts in the new mode.
         if(value != null) {
            MarketCapData data = value.getData();
            if(data != null) {
               this.marketCapLiveData.setValue(Resource.companion.success(new MarketCapData(data.getHeader(), this.sortMode.sort(data.getTickers()), data.getCurrency())));
               return;
            }
         }

         this.loadMarketCap();
      }
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // Cancels any load still in flight, so it cannot publish after the view model is gone.
      this.disposables.dispose();
   }

   public MarketcapViewModel(Application app, CoinMarketCapExchange coinMarketCapRepository) {
      super(app);
      this.repository = coinMarketCapRepository;
      this.disposables = new CompositeDisposable();
      this.rowLimit = 100;
      this.currency = Currency.USD;
      this.sortMode = SortMode.RANK_ASCENDING;
      this.marketCapLiveData = new MutableLiveData<>();
      // Starts in the loading state with no data, so observers see loading before the first
      // result.
      this.marketCapLiveData.setValue(Resource.companion.loading(null));
      // The defaults above are set first because loadSavedCurrency replaces only currency;
      // loadMarketCap comes last since it reads currency, rowLimit and sortMode.
      this.loadSavedCurrency();
      this.loadMarketCap();
   }

   public static final MutableLiveData access$getMarketCapLiveData$p(MarketcapViewModel $this) {
      return $this.marketCapLiveData;
   }

   public static final SortMode access$getSortMode$p(MarketcapViewModel $this) {
      return $this.sortMode;
   }

   public static final Currency access$getCurrency$p(MarketcapViewModel $this) {
      return $this.currency;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
