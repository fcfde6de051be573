/*
 * Holds the state of the ticker watch-face settings screen (coin, currency, exchange and theme
 * color) and sends the chosen settings to the watch. The constructor seeds the four selections
 * from the last synced config, or from a default when there is none. It then wires the exchange
 * list to follow the coin and currency, and starts loading the coin list. transmitConfig only
 * proceeds once that load has succeeded; on success it stores the config in preferences, so the
 * next instance starts from it. Both Rx subscriptions land in one CompositeDisposable that
 * onCleared disposes.
 */
package com.renterex.cryptowatch.features.watchconfig.ticker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.rxkotlin.DisposableKt;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.graphics.Color;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.data.prefs.AppPreferences;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.Status;
import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.data.watchface.SimpleTickerWatchfaceConfig;
import com.renterex.cryptowatch.shared.data.watchface.WatchfaceRepository;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.util.SingleLiveEvent;

import timber.log.Timber;

import java.util.List;

public final class TickerWatchfaceConfigViewModel extends ViewModel {
   
   /**
    * Collects the coin-load and config-sync subscriptions so that onCleared can cancel whichever
    * is still running.
    */
   private CompositeDisposable disposables;
   /**
    * Derived from the selected coin and currency through the sources added in the constructor, and
    * only written from those sources and the constructor.
    */
   private final MediatorLiveData<List<Exchange>> exchangesLiveData;
   private final MutableLiveData<SelectableCoin> selectedCoinLiveData;
   private final MutableLiveData<Currency> selectedCurrencyLiveData;
   private final MutableLiveData<Exchange> selectedExchangeLiveData;
   private final MutableLiveData<Integer> themeColorLiveData;
   /**
    * Reports each transmit attempt: false when coins are not loaded or the sync fails, true once
    * the sync completes.
    */
   private final SingleLiveEvent<Boolean> transmittedLiveData;
   /**
    * Moves from loading to success or error as loadCoins progresses; transmitConfig reads its
    * status to decide whether sending is allowed.
    */
   private final MutableLiveData<Resource<List<SelectableCoin>>> availableCoinsLiveData;
   private final AppPreferences prefs;
   private final SelectableCoinRepository coinRepo;
   private final WatchfaceRepository watchfaceRepository;

   public final LiveData<Resource<List<SelectableCoin>>> getAvailableCoins() {
      return this.availableCoinsLiveData;
   }

   public final LiveData<SelectableCoin> getSelectedCoin() {
      return this.selectedCoinLiveData;
   }

   public final LiveData<Currency> getSelectedCurrency() {
      return this.selectedCurrencyLiveData;
   }

   public final LiveData<Exchange> getSelectedExchange() {
      return this.selectedExchangeLiveData;
   }

   public final LiveData<Integer> getThemeColor() {
      return this.themeColorLiveData;
   }

   public final LiveData<List<Exchange>> getExchanges() {
      return this.exchangesLiveData;
   }

   public final LiveData<Boolean> getTransmitted() {
      return this.transmittedLiveData;
   }

   /**
    * Coins are compared with equals, so an equal but distinct instance counts as unchanged.
    * Skipping a repeat avoids notifying observers and recomputing the exchange list for nothing.
    */
   public final void setSelectedCoin(SelectableCoin coin) {
      Intrinsics.checkParameterIsNotNull(coin, "coin");
      SelectableCoin current = (SelectableCoin)this.selectedCoinLiveData.getValue();
      if(!Intrinsics.areEqual(coin, current)) {
         this.selectedCoinLiveData.setValue(coin);
      }
   }

   public final void setSelectedCurrency(Currency currency) {
      Intrinsics.checkParameterIsNotNull(currency, "currency");
      Currency current = (Currency)this.selectedCurrencyLiveData.getValue();
      // Currency and exchange are compared by reference, not equals, so only the very same
      // instance is treated as unchanged.
      if(currency != current) {
         this.selectedCurrencyLiveData.setValue(currency);
      }
   }

   public final void setSelectedExchange(Exchange exchange) {
      Intrinsics.checkParameterIsNotNull(exchange, "exchange");
      Exchange current = (Exchange)this.selectedExchangeLiveData.getValue();
      if(exchange != current) {
         this.selectedExchangeLiveData.setValue(exchange);
      }
   }

   public final void setThemeColor(int color) {
      Integer current;
      // A null current value always counts as a change, so the first color set is always stored.
      if((current = (Integer)this.themeColorLiveData.getValue()) == null || color != current.intValue()) {
         this.themeColorLiveData.setValue(color);
      }
   }

   public final void transmitConfig() {
      Resource<List<SelectableCoin>> coins;
      Status status;
      // Any missing Resource, missing status or status other than SUCCESS, such as loading or
      // error, ends the attempt with false and starts no sync.
      if((coins = this.availableCoinsLiveData.getValue()) == null || (status = coins.getStatus()) == null || status != Status.SUCCESS) {
         Timber.d("Available coins not yet loaded, can't do sync yet.");
         this.transmittedLiveData.setValue(false);
      } else {
         // The four selections are seeded in the constructor, so they are expected to be non-null
         // here; a null one makes Intrinsics throw before any config is built.
         Object selectedCoin = this.selectedCoinLiveData.getValue();
         if(selectedCoin == null) {
            Intrinsics.throwNpe();
         }

         Object selectedCurrency = this.selectedCurrencyLiveData.getValue();
         if(selectedCurrency == null) {
            Intrinsics.throwNpe();
         }

         Object selectedExchange = this.selectedExchangeLiveData.getValue();
         if(selectedExchange == null) {
            Intrinsics.throwNpe();
         }

         Object themeColor = this.themeColorLiveData.getValue();
         if(themeColor == null) {
            Intrinsics.throwNpe();
         }

         Intrinsics.checkExpressionValueIsNotNull(selectedCoin, "selectedCoin");
         Intrinsics.checkExpressionValueIsNotNull(selectedCurrency, "selectedCurrency");
         Intrinsics.checkExpressionValueIsNotNull(selectedExchange, "selectedExchange");
         Intrinsics.checkExpressionValueIsNotNull(themeColor, "themeColor");
         final SimpleTickerWatchfaceConfig config = new SimpleTickerWatchfaceConfig((SelectableCoin)selectedCoin, (Currency)selectedCurrency, (Exchange)selectedExchange, ((Integer)themeColor).intValue());
         // The completion and error callbacks move to the main thread because LiveData.setValue
         // must be called there.
         Disposable disposable = this.watchfaceRepository.syncTickWatchfaceConfig(config).observeOn(AndroidSchedulers.mainThread()).subscribe((Action)(new Action() {
            public final void run() {
               Timber.d("WatchFace Config Transmitted");
               // Saving only after a successful sync means a later ViewModel restores what
               // actually reached the watch, not a failed attempt.
               TickerWatchfaceConfigViewModel.this.prefs.setLastSyncedWatchConfig(config);
               TickerWatchfaceConfigViewModel.this.transmittedLiveData.setValue(true);
            }
         }), (Consumer)(new Consumer<Throwable>() {
            public final void accept(Throwable error) {
               Timber.e(error, "Error transmitting watch face config");
               TickerWatchfaceConfigViewModel.this.transmittedLiveData.setValue(false);
            }
         }));
         // The sync is tracked so that clearing the ViewModel cancels it, and no callback then
         // writes to this ViewModel.
         DisposableKt.plusAssign(this.disposables, disposable);
      }
   }

   /**
    * Used only when preferences hold no synced config: Bitcoin, USD, CoinMarketCap and a color
    * parsed from a hex string into an ARGB int.
    */
   private final SimpleTickerWatchfaceConfig createDefaultConfig() {
      return new SimpleTickerWatchfaceConfig(CoinType.Bitcoin.toSelectableCoin(), Currency.USD, Exchange.CoinMarketCap, Color.parseColor("#FFC107"));
   }

   private final void loadCoins() {
      // Marks the list as loading before subscribing, so transmitConfig refuses to send while the
      // request is in flight.
      this.availableCoinsLiveData.setValue(Resource.companion.loading(null));
      CompositeDisposable disposables = this.disposables;
      // Results are moved to the main thread before the LiveData writes in the callbacks.
      Disposable disposable = this.coinRepo.loadSelectableCoins().observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer<List<SelectableCoin>>() {
         public final void accept(List<SelectableCoin> it) {
            onCoinsLoaded(it);
         }

         public final void onCoinsLoaded(List<SelectableCoin> it) {
            MutableLiveData<Resource<List<SelectableCoin>>> data = TickerWatchfaceConfigViewModel.this.availableCoinsLiveData;
            Resource.ResourceFactory factory = Resource.companion;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            data.setValue(factory.success(it));
            // Re-emit the current coin so observers refresh against the loaded list
            TickerWatchfaceConfigViewModel.this.selectedCoinLiveData.setValue(TickerWatchfaceConfigViewModel.this.selectedCoinLiveData.getValue());
         }
      }), (Consumer)(new Consumer<Throwable>() {
         public final void accept(Throwable it) {
            Timber.e(it, "Failed to load coins");
            // Any failure is reported with a fixed message and no data, which keeps transmitConfig
            // blocked until a later load succeeds.
            TickerWatchfaceConfigViewModel.this.availableCoinsLiveData.setValue(Resource.companion.error("No coin available", null));
         }
      }));
      Intrinsics.checkExpressionValueIsNotNull(disposable, "coinRepo.loadSelectableCoins()\n    …, null)\n                }");
      DisposableKt.plusAssign(disposables, disposable);
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // Disposes the coin load and config sync subscriptions. The CompositeDisposable rejects anything added after
      // this.
      this.disposables.dispose();
   }

   public TickerWatchfaceConfigViewModel(AppPreferences prefs, SelectableCoinRepository coinRepo, WatchfaceRepository watchfaceRepository) {
      super();
      Intrinsics.checkParameterIsNotNull(prefs, "prefs");
      Intrinsics.checkParameterIsNotNull(coinRepo, "coinRepo");
      Intrinsics.checkParameterIsNotNull(watchfaceRepository, "watchfaceRepository");
      this.prefs = prefs;
      this.coinRepo = coinRepo;
      this.watchfaceRepository = watchfaceRepository;
      this.disposables = new CompositeDisposable();
      this.selectedCoinLiveData = new MutableLiveData();
      this.selectedCurrencyLiveData = new MutableLiveData();
      this.selectedExchangeLiveData = new MutableLiveData();
      this.themeColorLiveData = new MutableLiveData();
      this.exchangesLiveData = new MediatorLiveData();
      this.transmittedLiveData = new SingleLiveEvent();
      this.availableCoinsLiveData = new MutableLiveData();
      // A config saved by an earlier successful transmit takes priority over the default.
      SimpleTickerWatchfaceConfig config = this.prefs.getLastSyncedWatchConfig();
      if(config == null) {
         config = this.createDefaultConfig();
      }

      this.selectedCoinLiveData.setValue(config.getCoin());
      this.selectedCurrencyLiveData.setValue(config.getCurrency());
      this.selectedExchangeLiveData.setValue(config.getExchange());
      this.themeColorLiveData.setValue(config.getThemeColor());
      // These values were just set from the config, so a null here can only come from a config
      // that holds a null coin or currency.
      SelectableCoin initialCoin = this.selectedCoinLiveData.getValue();
      if(initialCoin == null) {
         Intrinsics.throwNpe();
      }

      Currency initialCurrency = this.selectedCurrencyLiveData.getValue();
      if(initialCurrency == null) {
         Intrinsics.throwNpe();
      }

      // Gives the exchange list a value right away; the sources added below only run while the
      // mediator has an active observer.
      this.exchangesLiveData.setValue(Exchange.Companion.forSelectableCoin(initialCoin, initialCurrency));
      // Any coin change, including the re-emit after coins load, rebuilds the list from the
      // current coin and currency. The currency source below works the same way.
      this.exchangesLiveData.addSource(this.selectedCoinLiveData, (Observer)(new Observer<SelectableCoin>() {
         public final void onChanged(SelectableCoin coin) {
            SelectableCoin selectedCoin = TickerWatchfaceConfigViewModel.this.selectedCoinLiveData.getValue();
            if(selectedCoin == null) {
               Intrinsics.throwNpe();
            }

            Currency selectedCurrency = TickerWatchfaceConfigViewModel.this.selectedCurrencyLiveData.getValue();
            if(selectedCurrency == null) {
               Intrinsics.throwNpe();
            }

            TickerWatchfaceConfigViewModel.this.exchangesLiveData.setValue(Exchange.Companion.forSelectableCoin(selectedCoin, selectedCurrency));
         }
      }));
      this.exchangesLiveData.addSource(this.selectedCurrencyLiveData, (Observer)(new Observer<Currency>() {
         public final void onChanged(Currency currency) {
            SelectableCoin selectedCoin = TickerWatchfaceConfigViewModel.this.selectedCoinLiveData.getValue();
            if(selectedCoin == null) {
               Intrinsics.throwNpe();
            }

            Currency selectedCurrency = TickerWatchfaceConfigViewModel.this.selectedCurrencyLiveData.getValue();
            if(selectedCurrency == null) {
               Intrinsics.throwNpe();
            }

            TickerWatchfaceConfigViewModel.this.exchangesLiveData.setValue(Exchange.Companion.forSelectableCoin(selectedCoin, selectedCurrency));
         }
      }));
      // Checks the exchange selection against the list instead of changing the list. When the
      // mediator becomes active it first receives the restored exchange, so a saved exchange that
      // is no longer offered is replaced at once.
      this.exchangesLiveData.addSource(this.selectedExchangeLiveData, (Observer)(new Observer<Exchange>() {
         public final void onChanged(Exchange exchange) {
            SelectableCoin selectedCoin = TickerWatchfaceConfigViewModel.this.selectedCoinLiveData.getValue();
            if(selectedCoin == null) {
               Intrinsics.throwNpe();
            }

            Currency selectedCurrency = TickerWatchfaceConfigViewModel.this.selectedCurrencyLiveData.getValue();
            if(selectedCurrency == null) {
               Intrinsics.throwNpe();
            }

            List<Exchange> exchanges = Exchange.Companion.forSelectableCoin(selectedCoin, selectedCurrency);
            // Fall back to the first offered exchange when the selected one isn't available
            if(!exchanges.contains(exchange)) {
               // The replacement is in the list, so the callback it triggers finds it present and
               // stops there. If forSelectableCoin returns an empty list, first throws
               // NoSuchElementException.
               TickerWatchfaceConfigViewModel.this.selectedExchangeLiveData.setValue(CollectionsKt.first(exchanges));
            }

         }
      }));
      // Started last, after every LiveData exists, because the success callback writes to
      // availableCoinsLiveData and selectedCoinLiveData.
      this.loadCoins();
   }
}
