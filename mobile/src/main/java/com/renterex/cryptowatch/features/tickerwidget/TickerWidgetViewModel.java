/*
 * Backs a ticker widget setup screen by holding the chosen coin and currency, the coin list loaded
 * from the repository, and the exchanges offered for the current pair, all as LiveData. The
 * constructor seeds defaults, wires the exchange list to recompute whenever the coin or currency
 * changes, and starts the coin load. The UI then calls selectCoin and selectCurrency, and finally
 * saveWidgetConfig, which builds a config from the current pair plus the chosen exchange, inserts
 * it through the DAO, and reports the outcome on the saved event.
 */
package com.renterex.cryptowatch.features.tickerwidget;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.CompletableTransformer;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.dao.TickerWidgetDao;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.model.TickerWidgetConfig;
import com.renterex.cryptowatch.shared.util.SingleLiveEvent;
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers;

import java.security.InvalidParameterException;
import java.util.List;
import timber.log.Timber;

public final class TickerWidgetViewModel extends ViewModel {
   /**
    * Receives the built widget config inside the save action.
    */
   private final TickerWidgetDao dao;
   private final SelectableCoinRepository coinRepository;
   /**
    * Holds the coin-load subscription so that onCleared can dispose of it.
    */
   private final CompositeDisposable disposables;
   private final MutableLiveData<SelectableCoin> coinLiveData;
   private final MutableLiveData<Currency> currencyLiveData;
   /**
    * Its value is set directly once in the constructor and then recomputed by observers of
    * coinLiveData and currencyLiveData.
    */
   private final MediatorLiveData<List<Exchange>> exchangesLiveData;
   private final SingleLiveEvent<Boolean> savedEvent;
   /**
    * Moves from a loading state to either success with the list or an error with null data.
    */
   private final MutableLiveData<Resource<List<SelectableCoin>>> coinsLiveData;

   public final LiveData<Resource<List<SelectableCoin>>> getCoins() {
      return (LiveData)this.coinsLiveData;
   }

   /**
    * These static accessors give the anonymous observers and callbacks below access to the private
    * fields.
    */
   public static final MutableLiveData access$getCoinsLiveData$p(TickerWidgetViewModel $this) {
      return $this.coinsLiveData;
   }

   public static final TickerWidgetDao access$getDao$p(TickerWidgetViewModel $this) {
      return $this.dao;
   }

   public static final MutableLiveData access$getCurrencyLiveData$p(TickerWidgetViewModel $this) {
      return $this.currencyLiveData;
   }

   public static final MutableLiveData access$getCoinLiveData$p(TickerWidgetViewModel $this) {
      return $this.coinLiveData;
   }

   public static final SingleLiveEvent access$getSavedEvent$p(TickerWidgetViewModel $this) {
      return $this.savedEvent;
   }

   public static final MediatorLiveData access$getExchangesLiveData$p(TickerWidgetViewModel $this) {
      return $this.exchangesLiveData;
   }

   /**
    * Only the constructor calls this, so the list is loaded once for each instance of this view
    * model.
    */
   private final void loadCoins() {
      // Loading is published before subscribing, so observers see a loading state until the
      // repository emits.
      this.coinsLiveData.setValue(Resource.companion.loading(null));
      CompositeDisposable compositeDisposable = this.disposables;
      // Results are observed on the Android main thread because MutableLiveData.setValue must run
      // on that thread.
      io.reactivex.disposables.Disposable subscription = this.coinRepository.loadSelectableCoins().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Consumer) (new Consumer<List<SelectableCoin>>() {
         @Override
         public final void accept(List<SelectableCoin> it) {
            MutableLiveData coins = TickerWidgetViewModel.access$getCoinsLiveData$p(TickerWidgetViewModel.this);
            Resource.ResourceFactory resourceFactory = Resource.companion;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            coins.setValue(resourceFactory.success(it));
         }
      }), (Consumer)(new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            Timber.e(it, "Failed to load coins");
            // The error is logged, and the UI receives a fixed message with no list, not the
            // throwable.
            TickerWidgetViewModel.access$getCoinsLiveData$p(TickerWidgetViewModel.this).setValue(Resource.companion.error("No coin available", (List)null));
         }
      }));
      Intrinsics.checkExpressionValueIsNotNull(subscription, "coinRepo.loadSelectableCoins()\n    \u2026, null)\n                }");
      // Adding the subscription here lets onCleared cancel a load still in flight.
      compositeDisposable.add(subscription);
   }

   public final LiveData<Boolean> getSaved() {
      return (LiveData)this.savedEvent;
   }

   public final LiveData<List<Exchange>> getExchanges() {
      return (LiveData)this.exchangesLiveData;
   }

   /**
    * Setting this value triggers the coin source observer, which refreshes the exchange list.
    */
   public final void selectCoin(SelectableCoin coin) {
      Intrinsics.checkParameterIsNotNull(coin, "coin");
      this.coinLiveData.setValue(coin);
   }

   public final void selectCurrency(Currency currency) {
      Intrinsics.checkParameterIsNotNull(currency, "currency");
      this.currencyLiveData.setValue(currency);
   }

   /**
    * Requires a non-zero widget id and a non-null coin and currency. If any check fails it throws
    * at once instead of emitting false on the saved event.
    */
   public final void saveWidgetConfig(Exchange selectedExchange, int widgetId) {
      Intrinsics.checkParameterIsNotNull(selectedExchange, "selectedExchange");
      if (widgetId != 0 && this.currencyLiveData.getValue() != null && this.coinLiveData.getValue() != null) {
         // The insert runs inside a Completable action, and applySchedulers decides which threads
         // it uses.
         io.reactivex.Completable.fromAction((io.reactivex.functions.Action)(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
               TickerWidgetDao widgetDao = TickerWidgetViewModel.access$getDao$p(TickerWidgetViewModel.this);
               TickerWidgetConfig.TickerWidgetConfigBuilder builder = new TickerWidgetConfig.TickerWidgetConfigBuilder(widgetId);
               // Coin and currency are read again when the action runs, so a selection made after
               // the call but before execution is the one that gets saved.
               Object currency = TickerWidgetViewModel.access$getCurrencyLiveData$p(TickerWidgetViewModel.this).getValue();
               if (currency == null) {
                  Intrinsics.throwNpe();
               }

               Intrinsics.checkExpressionValueIsNotNull(currency, "currencyLiveData.value!!");
               TickerWidgetConfig.TickerWidgetConfigBuilder currencyBuilder = builder.currency((Currency)currency);
               Object coin = TickerWidgetViewModel.access$getCoinLiveData$p(TickerWidgetViewModel.this).getValue();
               if (coin == null) {
                  Intrinsics.throwNpe();
               }

               Intrinsics.checkExpressionValueIsNotNull(coin, "coinLiveData.value!!");
               // The config combines the widget id, the current currency, the current coin and the
               // exchange passed in.
               TickerWidgetConfig config = currencyBuilder.coin((SelectableCoin)coin).exchange(selectedExchange).build();
               widgetDao.insert(config);
            }
         })).compose((CompletableTransformer)AppSchedulers.applySchedulers()).subscribe((io.reactivex.functions.Action)(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
               // True tells the observer that the insert finished without error.
               TickerWidgetViewModel.access$getSavedEvent$p(TickerWidgetViewModel.this).setValue(true);
            }
         }), (Consumer)(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
               // Any failure in the insert is reported only as false, and the throwable is not
               // logged.
               TickerWidgetViewModel.access$getSavedEvent$p(TickerWidgetViewModel.this).setValue(false);
            }
         }));
      } else {
         // The message lists the current coin and currency values, so it shows which of them was
         // null.
         throw new InvalidParameterException("None of Coin " + (SelectableCoin)this.coinLiveData.getValue() + ", Currency " + (Currency)this.currencyLiveData.getValue() + ", Exchange " + selectedExchange + " can be null");
      }
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // Disposing the composite cancels the coin load if it is still pending.
      this.disposables.dispose();
   }

   /**
    * Field setup has to finish before the defaults and observers below, because the observers read
    * both selection fields.
    */
   public TickerWidgetViewModel(TickerWidgetDao tickerWidgetDao, SelectableCoinRepository coinRepo) {
      super();
      Intrinsics.checkParameterIsNotNull(tickerWidgetDao, "tickerWidgetDao");
      Intrinsics.checkParameterIsNotNull(coinRepo, "coinRepo");
      this.dao = tickerWidgetDao;
      this.coinRepository = coinRepo;
      this.disposables = new CompositeDisposable();
      this.coinLiveData = new MutableLiveData();
      this.currencyLiveData = new MutableLiveData();
      this.exchangesLiveData = new MediatorLiveData();
      this.savedEvent = new SingleLiveEvent();
      this.coinsLiveData = new MutableLiveData();
      // Defaults of Bitcoin and USD mean both selections hold a value before any observer runs, so
      // the null checks below pass on first use.
      this.coinLiveData.setValue(CoinType.Bitcoin.toSelectableCoin());
      this.currencyLiveData.setValue(Currency.USD);
      MediatorLiveData exchanges = this.exchangesLiveData;
      Object coinValue = this.coinLiveData.getValue();
      if (coinValue == null) {
         Intrinsics.throwNpe();
      }

      Intrinsics.checkExpressionValueIsNotNull(coinValue, "coinLiveData.value!!");
      SelectableCoin coin = (SelectableCoin)coinValue;
      Object currencyValue = this.currencyLiveData.getValue();
      if (currencyValue == null) {
         Intrinsics.throwNpe();
      }

      Intrinsics.checkExpressionValueIsNotNull(currencyValue, "currencyLiveData.value!!");
      // Seeding the exchange list here gives it a value for the default pair before either source
      // emits.
      exchanges.setValue(Exchange.Companion.forSelectableCoin(coin, (Currency)currencyValue));
      // A MediatorLiveData only watches its sources while it has active observers. When one
      // attaches, each source that already holds a value is delivered, so the list is recomputed
      // at that point.
      this.exchangesLiveData.addSource((LiveData)this.coinLiveData, (Observer)(new Observer() {
         @Override
         public void onChanged(Object o) {
            update((SelectableCoin)o);
         }

         // Ignores the value passed in and reads both current selections again. This keeps the
         // coin and currency used for the lookup paired the same way the currency observer pairs
         // them.
         public final void update(SelectableCoin coin) {
            MediatorLiveData exchanges = TickerWidgetViewModel.access$getExchangesLiveData$p(TickerWidgetViewModel.this);
            Exchange.Companion exchangeFactory = Exchange.Companion;
            Object value = TickerWidgetViewModel.access$getCoinLiveData$p(TickerWidgetViewModel.this).getValue();
            if (value == null) {
               Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(value, "coinLiveData.value!!");
            SelectableCoin selectedCoin = (SelectableCoin)value;
            value = TickerWidgetViewModel.access$getCurrencyLiveData$p(TickerWidgetViewModel.this).getValue();
            if (value == null) {
               Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(value, "currencyLiveData.value!!");
            exchanges.setValue(exchangeFactory.forSelectableCoin(selectedCoin, (Currency)value));
         }
      }));
      this.exchangesLiveData.addSource((LiveData)this.currencyLiveData, (Observer)(new Observer() {
         @Override
         public void onChanged(Object o) {
            update((Currency)o);
         }

         // Mirrors the coin observer. For example, a call to selectCurrency with a new currency
         // leaves the coin unchanged and recomputes forSelectableCoin for the current coin and the
         // new currency.
         public final void update(Currency currency) {
            MediatorLiveData exchanges = TickerWidgetViewModel.access$getExchangesLiveData$p(TickerWidgetViewModel.this);
            Exchange.Companion exchangeFactory = Exchange.Companion;
            Object value = TickerWidgetViewModel.access$getCoinLiveData$p(TickerWidgetViewModel.this).getValue();
            if (value == null) {
               Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(value, "coinLiveData.value!!");
            SelectableCoin selectedCoin = (SelectableCoin)value;
            value = TickerWidgetViewModel.access$getCurrencyLiveData$p(TickerWidgetViewModel.this).getValue();
            if (value == null) {
               Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(value, "currencyLiveData.value!!");
            exchanges.setValue(exchangeFactory.forSelectableCoin(selectedCoin, (Currency)value));
         }
      }));
      // Called last, once every field is ready, so its synchronous loading update and any later
      // result have their target LiveData.
      this.loadCoins();
   }
}
