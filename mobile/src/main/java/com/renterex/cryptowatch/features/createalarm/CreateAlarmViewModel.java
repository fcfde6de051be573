/*
 * Collects the coin, currency, exchange, trigger and price selections for a new price alarm as
 * LiveData, loads the selectable coins at construction, and turns the selections into a
 * PriceAlarm. Each piece of state sits in a Lazy that is built on first use through a private
 * getter, and static accessors let the callbacks reach it. The exchange list is a mediator
 * narrowed to what the chosen coin and currency support. createAlarm checks the selections and
 * logs an analytics event, then either inserts the alarm through the DAO or passes it straight to
 * observers; a failed check fires the config error event.
 */
package com.renterex.cryptowatch.features.createalarm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;

import kotlin.collections.ArraysKt;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.dao.PriceAlarmDao;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.model.PriceAlarm;
import com.renterex.cryptowatch.shared.util.SingleLiveEvent;
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import timber.log.Timber;

public final class CreateAlarmViewModel extends ViewModel {
   /**
    * Each Lazy is assigned in the constructor and builds its object on the first call to the
    * matching private getter. After that, the same instance is returned for the life of the view
    * model.
    */
   private final Lazy disposables$delegate;
   private final Lazy createdAlarmEvents$delegate;
   private final Lazy configErrorEvent$delegate;
   private final Lazy selectedCoin$delegate;
   private final Lazy selectedCurrency$delegate;
   private final Lazy selectedExchange$delegate;
   private final Lazy selectedTrigger$delegate;
   private final Lazy selectedPrice$delegate;
   private final Lazy availableCoins$delegate;
   private final Lazy availableCurrencies$delegate;
   private final Lazy availableExchanges$delegate;
   /**
    * Zero until setAlarmId is called. createAlarm copies it unchanged into the new PriceAlarm, so
    * it must be set before createAlarm to take effect.
    */
   private long alarmId;
   private final SelectableCoinRepository coinRepository;
   private final PriceAlarmDao alarmDao;
   private final FirebaseAnalytics analytics;

   /**
    * Property references filled by the static block. Entry i belongs to the getter that reads
    * delegatedProperties[i], so the array order must match those indices.
    */
   static final KProperty[] delegatedProperties;

   /**
    * Exposes the event source as plain LiveData, so observers can watch it but not set it. It
    * receives the alarm when createAlarm runs without persisting.
    */
   public final LiveData<PriceAlarm> getCreatedAlarmEvents() {
      return (LiveData)this.getCreatedAlarmEventSource();
   }

   public final LiveData<Object> getConfigErrorEvent() {
      return (LiveData)this.getConfigErrorSource();
   }

   /**
    * Returns the same MutableLiveData that setSelectedCoin writes, so a caller may also set it
    * directly. Any change here also drives the available-exchanges mediator.
    */
   public final MutableLiveData<SelectableCoin> getSelectedCoin() {
      return this.getSelectedCoinState();
   }

   public final MutableLiveData<Currency> getSelectedCurrency() {
      return this.getSelectedCurrencyState();
   }

   public final MutableLiveData<Exchange> getSelectedExchange() {
      return this.getSelectedExchangeState();
   }

   public final MutableLiveData<PriceAlarm.AlarmTrigger> getSelectedTrigger() {
      return this.getSelectedTriggerState();
   }

   public final MutableLiveData<Double> getSelectedPrice() {
      return this.getSelectedPriceState();
   }

   /**
    * Holds a Resource that moves from loading to success or error as loadCoins runs.
    */
   public final LiveData<Resource<List<SelectableCoin>>> getAvailableCoins() {
      return (LiveData)this.getAvailableCoinsState();
   }

   public final LiveData<List<Currency>> getAvailableCurrencies() {
      return (LiveData)this.getAvailableCurrenciesState();
   }

   /**
    * Starts as every Exchange value and narrows only once both a coin and a currency are selected.
    */
   public final LiveData<List<Exchange>> getAvailableExchanges() {
      return (LiveData)this.getAvailableExchangesState();
   }

   /**
    * Publishes a loading state, then subscribes to the repository and replaces that state with
    * success or error. It runs once, from the constructor.
    */
   private final void loadCoins() {
      MutableLiveData<Resource<List<SelectableCoin>>> coinsState = this.getAvailableCoinsState();
      Resource.ResourceFactory resourceCompanion = Resource.companion;
      // Keeps the previously loaded list inside the loading state so it can still be shown. The
      // data is null when no load has finished yet.
      MutableLiveData<Resource<List<SelectableCoin>>> currentState = this.getAvailableCoinsState();
      Resource<List<SelectableCoin>> current = (Resource<List<SelectableCoin>>)currentState.getValue();
      List<SelectableCoin> currentCoins;
      if(current != null) {
         currentCoins = (List<SelectableCoin>)current.getData();
      } else {
         currentCoins = null;
      }

      coinsState.setValue(resourceCompanion.loading(currentCoins));
      CompositeDisposable disposables = this.getDisposables();
      // observeOn moves both callbacks to the main thread, which LiveData.setValue requires.
      // Without it, setValue would throw when the repository emits on another thread.
      Disposable disposable = this.coinRepository.loadSelectableCoins().observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new Consumer<List<SelectableCoin>>() {
         @Override
         public void accept(List<SelectableCoin> coins) {
            MutableLiveData<Resource<List<SelectableCoin>>> state = CreateAlarmViewModel.availableCoinsOf(CreateAlarmViewModel.this);
            Resource.ResourceFactory companion = Resource.companion;
            state.setValue(companion.success(coins));
         }
      }), (Consumer)(new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable throwable) {
            // The error state carries null data, so any list kept during loading is dropped on
            // failure.
            Timber.e(throwable, "Failed to load tickers");
            CreateAlarmViewModel.availableCoinsOf(CreateAlarmViewModel.this).setValue(Resource.companion.error("Failed to load tickers", null));
         }
      }));
      // Tracked so onCleared can cancel a load that is still in flight.
      disposables.add(disposable);
   }

   public final void setSelectedCoin(SelectableCoin coin) {
      this.getSelectedCoinState().setValue(coin);
   }

   public final void setSelectedCurrency(Currency currency) {
      this.getSelectedCurrencyState().setValue(currency);
   }

   public final void setSelectedExchange(Exchange exchange) {
      this.getSelectedExchangeState().setValue(exchange);
   }

   public final void setSelectedTrigger(PriceAlarm.AlarmTrigger trigger) {
      this.getSelectedTriggerState().setValue(trigger);
   }

   /**
    * Boxes the primitive because the LiveData holds a Double. createAlarm fails while this value
    * is still null.
    */
   public final void setSelectedPrice(double price) {
      this.getSelectedPriceState().setValue(Double.valueOf(price));
   }

   public final void setAlarmId(long id) {
      this.alarmId = id;
   }

   /**
    * Reads the five selections in order and throws on the first null one. It then checks that the
    * chosen exchange is listed by Exchange.forCoin for the coin's CoinType and the currency. Every
    * exception thrown synchronously in this block is caught at the end and turned into a config
    * error event. With persistAlarm the alarm is inserted asynchronously and the created event
    * fires on success; without it the alarm itself becomes the event's value.
    */
   public final void createAlarm(boolean persistAlarm) {
      try {
         Object value = this.getSelectedCoinState().getValue();
         if(value == null) {
            throw new NullPointerException();
         }

         SelectableCoin coin = (SelectableCoin)value;
         value = this.getSelectedExchangeState().getValue();
         if(value == null) {
            throw new NullPointerException();
         }

         Exchange exchange = (Exchange)value;
         value = this.getSelectedCurrencyState().getValue();
         if(value == null) {
            throw new NullPointerException();
         }

         Currency currency = (Currency)value;
         value = this.getSelectedTriggerState().getValue();
         if(value == null) {
            throw new NullPointerException();
         }

         PriceAlarm.AlarmTrigger trigger = (PriceAlarm.AlarmTrigger)value;
         value = this.getSelectedPriceState().getValue();
         if(value == null) {
            throw new NullPointerException();
         }

         Double targetPrice = (Double)value;
         Exchange.Companion exchangeCompanion = Exchange.Companion;
         // Example: with coin X, currency C and exchange E chosen, E must appear in the list
         // forCoin returns for X's CoinType and C. Otherwise the method stops with
         // UnsupportedOperationException, which the catch below turns into a config error.
         CoinType coinType = CoinType.Companion.findByCoinMarketCapId(coin.getCoinMarketCapId());
         if(!exchangeCompanion.forCoin(coinType, currency).contains(exchange)) {
            throw new UnsupportedOperationException("Exchange " + exchange + " does not support " + coin.getCoinMarketCapId() + " with " + currency);
         }

         long id = this.alarmId;
         double price = targetPrice.doubleValue();
         // Carries the stored alarmId, so a new alarm uses zero unless setAlarmId was called
         // first.
         final PriceAlarm alarm = new PriceAlarm(id, coin, exchange, currency, trigger, price, true);
         FirebaseAnalytics firebaseAnalytics = this.analytics;
         Bundle bundle = new Bundle();
         bundle.putString("coinMarketCapId", alarm.getCoin().getCoinMarketCapId());
         // The analytics event is logged before the insert starts, so it is recorded even if the
         // insert later fails.
         firebaseAnalytics.logEvent("add_alarm", bundle);
         if(persistAlarm) {
            // The insert runs inside fromAction on the schedulers AppSchedulers supplies. Its
            // failures arrive as an error signal at InsertAlarmErrorHandler rather than being
            // thrown. The catch below therefore never sees them, and no config error fires for a
            // failed insert.
            Disposable disposable = Completable.fromAction((Action)(new Action() {
               @Override
               public final void run() {
                  CreateAlarmViewModel.alarmDaoOf(CreateAlarmViewModel.this).insert(alarm);
               }
            })).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe((Action)(new Action() {
               @Override
               public final void run() {
                  Timber.d("Successfully inserted alarm " + alarm);
                  // The success path calls emitEvent on the created-alarm source instead of
                  // setting the alarm as its value.
                  CreateAlarmViewModel.createdAlarmEventsOf(CreateAlarmViewModel.this).emitEvent();
               }
            }), (Consumer)(new InsertAlarmErrorHandler(alarm)));
            // Added so onCleared cancels an insert that has not completed.
            this.getDisposables().add(disposable);
         } else {
            // Without persistence, the alarm is delivered to observers through the same event
            // source.
            this.getCreatedAlarmEventSource().setValue(alarm);
         }
      } catch (Exception exception) {
         // Logged at info level. The exception goes only to the log; observers of the config error
         // event receive no cause.
         Timber.i((Throwable)exception, "Error while creating alarm");
         this.getConfigErrorSource().emitEvent();
      }

   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // Cancels the coin load and any pending inserts. Calling getDisposables here creates an
      // empty container if none existed yet.
      this.getDisposables().dispose();
   }

   /**
    * Each private getter reads its property reference but returns only the Lazy's value. The first
    * call creates the object.
    */
   private final CompositeDisposable getDisposables() {
      Lazy lazy = this.disposables$delegate;
      KProperty property = delegatedProperties[0];
      return (CompositeDisposable)lazy.getValue();
   }

   private final SingleLiveEvent<PriceAlarm> getCreatedAlarmEventSource() {
      Lazy lazy = this.createdAlarmEvents$delegate;
      KProperty property = delegatedProperties[1];
      return (SingleLiveEvent<PriceAlarm>)lazy.getValue();
   }

   private final SingleLiveEvent<Object> getConfigErrorSource() {
      Lazy lazy = this.configErrorEvent$delegate;
      KProperty property = delegatedProperties[2];
      return (SingleLiveEvent<Object>)lazy.getValue();
   }

   private final MutableLiveData<SelectableCoin> getSelectedCoinState() {
      Lazy lazy = this.selectedCoin$delegate;
      KProperty property = delegatedProperties[3];
      return (MutableLiveData<SelectableCoin>)lazy.getValue();
   }

   private final MutableLiveData<Currency> getSelectedCurrencyState() {
      Lazy lazy = this.selectedCurrency$delegate;
      KProperty property = delegatedProperties[4];
      return (MutableLiveData<Currency>)lazy.getValue();
   }

   private final MutableLiveData<Exchange> getSelectedExchangeState() {
      Lazy lazy = this.selectedExchange$delegate;
      KProperty property = delegatedProperties[5];
      return (MutableLiveData<Exchange>)lazy.getValue();
   }

   private final MutableLiveData<PriceAlarm.AlarmTrigger> getSelectedTriggerState() {
      Lazy lazy = this.selectedTrigger$delegate;
      KProperty property = delegatedProperties[6];
      return (MutableLiveData<PriceAlarm.AlarmTrigger>)lazy.getValue();
   }

   private final MutableLiveData<Double> getSelectedPriceState() {
      Lazy lazy = this.selectedPrice$delegate;
      KProperty property = delegatedProperties[7];
      return (MutableLiveData<Double>)lazy.getValue();
   }

   private final MutableLiveData<Resource<List<SelectableCoin>>> getAvailableCoinsState() {
      Lazy lazy = this.availableCoins$delegate;
      KProperty property = delegatedProperties[8];
      return (MutableLiveData<Resource<List<SelectableCoin>>>)lazy.getValue();
   }

   private final MutableLiveData<List<Currency>> getAvailableCurrenciesState() {
      Lazy lazy = this.availableCurrencies$delegate;
      KProperty property = delegatedProperties[9];
      return (MutableLiveData<List<Currency>>)lazy.getValue();
   }

   /**
    * The first call builds the mediator and registers its coin and currency sources, which also
    * creates those two LiveData if needed.
    */
   private final MediatorLiveData<List<Exchange>> getAvailableExchangesState() {
      Lazy lazy = this.availableExchanges$delegate;
      KProperty property = delegatedProperties[10];
      return (MediatorLiveData<List<Exchange>>)lazy.getValue();
   }

   /**
    * Assigns every Lazy before calling loadCoins, which needs the disposables and available-coins
    * holders. Moving loadCoins above those assignments would hit a null Lazy.
    */
   public CreateAlarmViewModel(SelectableCoinRepository coinRepository, PriceAlarmDao mAlarmDao, FirebaseAnalytics mAnalytics) {
      super();
      this.coinRepository = coinRepository;
      this.alarmDao = mAlarmDao;
      this.analytics = mAnalytics;
      this.disposables$delegate = LazyKt.lazy((Function0)DisposablesFactory.INSTANCE);
      this.createdAlarmEvents$delegate = LazyKt.lazy((Function0)AlarmEventFactory.INSTANCE);
      this.configErrorEvent$delegate = LazyKt.lazy((Function0)SingleLiveEventFactory.INSTANCE);
      this.selectedCoin$delegate = LazyKt.lazy((Function0)CoinLiveDataFactory.INSTANCE);
      this.selectedCurrency$delegate = LazyKt.lazy((Function0)CurrencyLiveDataFactory.INSTANCE);
      this.selectedExchange$delegate = LazyKt.lazy((Function0)ExchangeLiveDataFactory.INSTANCE);
      this.selectedTrigger$delegate = LazyKt.lazy((Function0)TriggerLiveDataFactory.INSTANCE);
      this.selectedPrice$delegate = LazyKt.lazy((Function0)PriceLiveDataFactory.INSTANCE);
      this.availableCoins$delegate = LazyKt.lazy((Function0)CoinsLiveDataFactory.INSTANCE);
      this.availableCurrencies$delegate = LazyKt.lazy((Function0)CurrenciesLiveDataFactory.INSTANCE);

      // Recomputes the supported exchanges whenever the selected coin or currency changes
      final class AvailableExchangesFactory extends Lambda implements Function0 {
         @Override
         public Object invoke() {
            return this.createAvailableExchanges();
         }

         /**
          * Each source updates the list only when the other selection is already set, so the list
          * stays at all exchanges until both a coin and a currency exist. MediatorLiveData
          * observes its sources only while the mediator itself has an active observer.
          */
         public final MediatorLiveData<List<Exchange>> createAvailableExchanges() {
            MediatorLiveData<List<Exchange>> exchanges = new MediatorLiveData<>();
            // setValue applies the full list now, before either source can narrow it.
            exchanges.setValue(ArraysKt.toList(Exchange.values()));
            // When the currency changes, recomputes the list from the currently selected coin. A
            // null currency or a missing coin leaves the list unchanged.
            exchanges.addSource((LiveData)CreateAlarmViewModel.selectedCurrencyOf(CreateAlarmViewModel.this), (Observer)(new Observer() {
               public final void updateExchanges(Currency currency) {
                  if(currency != null) {
                     SelectableCoin selectedCoin = (SelectableCoin)CreateAlarmViewModel.this.getSelectedCoin().getValue();
                     if(selectedCoin != null) {
                        MediatorLiveData<List<Exchange>> availableExchanges = CreateAlarmViewModel.availableExchangesOf(CreateAlarmViewModel.this);
                        Exchange.Companion exchangeCompanion = Exchange.Companion;
                        CoinType coinType = CoinType.Companion.findByCoinMarketCapId(selectedCoin.getCoinMarketCapId());
                        availableExchanges.setValue(exchangeCompanion.forCoin(coinType, currency));
                     }
                  }

               }

               @Override
               public void onChanged(Object changed) {
                  this.updateExchanges((Currency)changed);
               }
            }));
            // Mirror of the currency source: a new coin is paired with the current currency, and
            // nothing changes while either is null.
            exchanges.addSource((LiveData)CreateAlarmViewModel.selectedCoinOf(CreateAlarmViewModel.this), (Observer)(new Observer() {
               public final void updateExchangesForCoin(SelectableCoin coin) {
                  if(coin != null) {
                     Currency selectedCurrency = (Currency)CreateAlarmViewModel.this.getSelectedCurrency().getValue();
                     if(selectedCurrency != null) {
                        MediatorLiveData<List<Exchange>> availableExchanges = CreateAlarmViewModel.availableExchangesOf(CreateAlarmViewModel.this);
                        Exchange.Companion exchangeCompanion = Exchange.Companion;
                        CoinType coinType = CoinType.Companion.findByCoinMarketCapId(coin.getCoinMarketCapId());
                        availableExchanges.setValue(exchangeCompanion.forCoin(coinType, selectedCurrency));
                     }
                  }

               }

               @Override
               public void onChanged(Object changed) {
                  this.updateExchangesForCoin((SelectableCoin)changed);
               }
            }));
            return exchanges;
         }

         AvailableExchangesFactory() {
            super(0);
         }
      }
      // Built from a local class rather than a shared INSTANCE because the mediator must reach
      // this view model's own selection state.
      this.availableExchanges$delegate = LazyKt.lazy((Function0)(new AvailableExchangesFactory()));
      // Starts the coin load as soon as the view model is constructed.
      this.loadCoins();
   }

   /**
    * Static accessors let the anonymous callbacks and the local class reach private state of the
    * view model passed in.
    */
   public static final MutableLiveData<Resource<List<SelectableCoin>>> availableCoinsOf(CreateAlarmViewModel $receiver) {
      return $receiver.getAvailableCoinsState();
   }

   public static final PriceAlarmDao alarmDaoOf(CreateAlarmViewModel $receiver) {
      return $receiver.alarmDao;
   }

   public static final SingleLiveEvent<PriceAlarm> createdAlarmEventsOf(CreateAlarmViewModel $receiver) {
      return $receiver.getCreatedAlarmEventSource();
   }

   public static final MutableLiveData<Currency> selectedCurrencyOf(CreateAlarmViewModel $receiver) {
      return $receiver.getSelectedCurrencyState();
   }

   public static final MutableLiveData<SelectableCoin> selectedCoinOf(CreateAlarmViewModel $receiver) {
      return $receiver.getSelectedCoinState();
   }

   public static final MediatorLiveData<List<Exchange>> availableExchangesOf(CreateAlarmViewModel $receiver) {
      return $receiver.getAvailableExchangesState();
   }

   // Property references for the lazily created fields above
   static {
      // Eleven references in the order the getters use, from index 0 for disposables through index
      // 10 for available exchanges.
      KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mDisposables", "getMDisposables()Lio/reactivex/disposables/CompositeDisposable;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mCreatedAlarmEvents", "getMCreatedAlarmEvents()Lcom/renterex/cryptowatch/shared/util/SingleLiveEvent;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mConfigErrorEvent", "getMConfigErrorEvent()Lcom/renterex/cryptowatch/shared/util/SingleLiveEvent;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mSelectedCoin", "getMSelectedCoin()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mSelectedCurrency", "getMSelectedCurrency()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mSelectedExchange", "getMSelectedExchange()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mSelectedTrigger", "getMSelectedTrigger()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mSelectedPrice", "getMSelectedPrice()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mAvailableCoins", "getMAvailableCoins()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mAvailableCurrencies", "getMAvailableCurrencies()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAlarmViewModel.class), "mAvailableExchanges", "getMAvailableExchanges()Landroid/arch/lifecycle/MediatorLiveData;"))};
      delegatedProperties = properties;
   }
}
