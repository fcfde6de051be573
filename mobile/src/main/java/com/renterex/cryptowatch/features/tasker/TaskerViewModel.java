/*
 * Backs a screen where a coin, a currency and an exchange are chosen, and shows the exchanges that
 * list that coin-currency pair plus a ticker preview for the current choice. The three selections
 * live in MutableLiveData with Bitcoin, USD and CoinMarketCap as defaults. Two MediatorLiveData
 * objects observe them: one recomputes the offered exchanges and falls back to the first offered
 * one when the selection is not listed, the other reloads the ticker. The full coin list is
 * fetched once at construction. Mediator sources run only while the mediator has an active
 * observer, so these updates start once the UI observes the exchanges or the ticker.
 */
package com.renterex.cryptowatch.features.tasker;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.data.ticker.Ticker;
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

/**
 * ViewModel that holds the selected coin, currency and exchange,
 * the exchanges available for that selection and a ticker preview.
 */
public final class TaskerViewModel extends ViewModel {

    /**
     * The ticker request in flight, kept outside disposables so that refreshTicker can cancel just
     * the previous request before it starts a new one.
     */
    private Disposable tickerDisposable;
    private final MutableLiveData<SelectableCoin> selectedCoinLiveData;
    private final MutableLiveData<Currency> selectedCurrencyLiveData;
    private final MutableLiveData<Exchange> selectedExchangeLiveData;
    private final MediatorLiveData<List<Exchange>> exchangesLiveData;
    private final MediatorLiveData<Resource<Ticker>> tickerLiveData;

    private final TickerRepository tickerRepo;
    private final SelectableCoinRepository coinRepo;
    private final CompositeDisposable disposables;
    private final MutableLiveData<Resource<List<SelectableCoin>>> coinListLiveData;

    /**
     * Sets up the LiveData with default values and connects their sources.
     */
    public final MutableLiveData<SelectableCoin> getSelectedCoinLiveData() {
        // Exposes the mutable holder, so a caller may set the coin directly; that write triggers
        // the same mediator observers as selectCoin.
        return this.selectedCoinLiveData;
    }

    public final MutableLiveData<Currency> getSelectedCurrencyLiveData() {
        return this.selectedCurrencyLiveData;
    }

    public final MutableLiveData<Exchange> getSelectedExchangeLiveData() {
        return this.selectedExchangeLiveData;
    }

    public final MediatorLiveData<List<Exchange>> getExchangesLiveData() {
        return this.exchangesLiveData;
    }

    public final MediatorLiveData<Resource<Ticker>> getTickerLiveData() {
        return this.tickerLiveData;
    }

    public final MutableLiveData<Resource<List<SelectableCoin>>> getCoinListLiveData() {
        return this.coinListLiveData;
    }

    public TaskerViewModel(TickerRepository tickerRepo, SelectableCoinRepository coinRepo) {
        this.tickerRepo = tickerRepo;
        this.coinRepo = coinRepo;
        this.disposables = new CompositeDisposable();
        // Starts as an already-disposed placeholder, so the first refreshTicker can call dispose
        // without a null check.
        this.tickerDisposable = Disposables.disposed();

        this.selectedCoinLiveData = new MutableLiveData<>();
        this.selectedCurrencyLiveData = new MutableLiveData<>();
        this.selectedExchangeLiveData = new MutableLiveData<>();
        this.exchangesLiveData = new MediatorLiveData<>();
        this.tickerLiveData = new MediatorLiveData<>();
        this.coinListLiveData = new MutableLiveData<>();

        // default selection
        this.selectedCoinLiveData.setValue(SelectableCoin.Companion.fromCoin(CoinType.Bitcoin));
        this.selectedCurrencyLiveData.setValue(Currency.USD);
        this.selectedExchangeLiveData.setValue(Exchange.CoinMarketCap);
        // Seeds the offered list for the default pair before any source is added, so getExchanges
        // has a value even before the mediator becomes active.
        this.exchangesLiveData.setValue(Exchange.Companion.forPair(TuplesKt.to(CoinType.Companion.findByCoinMarketCapId(selectedCoinLiveData.getValue().getCoinMarketCapId()), selectedCurrencyLiveData.getValue())));

        this.exchangesLiveData.addSource(this.selectedCoinLiveData, new Observer<SelectableCoin>() {
            public void onChanged(final SelectableCoin coin) {
                // A new coin can change which exchanges list the pair. For example, if the new
                // list lacks the current exchange, selectOfferedExchange switches to its first
                // entry, which in turn fires the exchange source and a ticker refresh.
                List<Exchange> newExchanges = Exchange.Companion.forPair(TuplesKt.to(CoinType.Companion.findByCoinMarketCapId(coin.getCoinMarketCapId()), selectedCurrencyLiveData.getValue()));
                exchangesLiveData.setValue(newExchanges);
                selectOfferedExchange(newExchanges, selectedExchangeLiveData.getValue());
            }
        });
        this.exchangesLiveData.addSource(this.selectedCurrencyLiveData, new Observer<Currency>() {
            public void onChanged(final Currency currency) {
                List<Exchange> newExchanges = Exchange.Companion.forPair(TuplesKt.to(CoinType.Companion.findByCoinMarketCapId(selectedCoinLiveData.getValue().getCoinMarketCapId()), selectedCurrencyLiveData.getValue()));
                exchangesLiveData.setValue(newExchanges);
                selectOfferedExchange(newExchanges, selectedExchangeLiveData.getValue());
            }
        });
        this.exchangesLiveData.addSource(this.selectedExchangeLiveData, new Observer<Exchange>() {
            public void onChanged(Exchange exchange) {
                // Only checks the new selection against the offered list, without republishing the
                // list. A selection outside the list is replaced by the first offered exchange;
                // that write re-enters this observer once, and the check then passes.
                List<Exchange> newExchanges = Exchange.Companion.forPair(TuplesKt.to(CoinType.Companion.findByCoinMarketCapId(selectedCoinLiveData.getValue().getCoinMarketCapId()), selectedCurrencyLiveData.getValue()));
                selectOfferedExchange(newExchanges, exchange);
            }
        });
        // Runs once per view model; nothing here reloads the coin list later.
        this.loadCoins();

        // reload the ticker whenever the selection changes
        this.tickerLiveData.addSource(this.selectedCoinLiveData, new Observer<SelectableCoin>() {
            public void onChanged(SelectableCoin coin) {
                // When the mediator first gets an observer, each of the three sources delivers its
                // current value, so refreshTicker runs three times in a row; each call disposes
                // the previous request, which leaves only the last one live.
                refreshTicker();
            }
        });
        this.tickerLiveData.addSource(this.selectedCurrencyLiveData, new Observer<Currency>() {
            public void onChanged(Currency currency) {
                refreshTicker();
            }
        });
        this.tickerLiveData.addSource(this.selectedExchangeLiveData, new Observer<Exchange>() {
            public void onChanged(Exchange exchange) {
                refreshTicker();
            }
        });
    }

    /** Falls back to the first available exchange when the selected one doesn't offer the pair. */
    private void selectOfferedExchange(List<Exchange> offered, Exchange selected) {
        // offered must not be empty, since first throws NoSuchElementException on an empty list;
        // setting the fallback notifies the exchange and ticker observers.
        if (!CollectionsKt.contains(offered, selected))
            selectedExchangeLiveData.setValue(CollectionsKt.first(offered));
    }

    /**
     * @return LiveData for the list of selectable coins
     */
    public final LiveData<Resource<List<SelectableCoin>>> getCoinList() {
        return this.coinListLiveData;
    }

    /**
     * @return LiveData for the selected coin
     */
    public final LiveData<SelectableCoin> getSelectedCoin() {
        return this.selectedCoinLiveData;
    }

    /**
     * @return LiveData for the selected currency option
     */
    public final LiveData<Currency> getSelectedCurrency() {
        return this.selectedCurrencyLiveData;
    }

    /**
     * @return LiveData for the selected exchange option
     */
    public final LiveData<Exchange> getSelectedExchange() {
        return this.selectedExchangeLiveData;
    }

    /**
     * @return LiveData with the exchanges that are available for the selected coin
     */
    public final LiveData<List<Exchange>> getExchanges() {
        return this.exchangesLiveData;
    }

    /**
     * @return LiveData of Resource for the ticker
     */
    public final LiveData<Resource<Ticker>> getTicker() {
        return this.tickerLiveData;
    }

    /**
     * Publish to the LiveData that a new coin is selected
     */
    public final void selectCoin(SelectableCoin coin) {
        // Must be called on the main thread, as setValue requires. Observers run synchronously, so
        // while the mediators are active, the exchange list update and the ticker reload happen
        // before this returns.
        this.selectedCoinLiveData.setValue(coin);
    }

    /**
     * Publish to the LiveData that a new currency is selected
     */
    public final void selectCurrency(Currency currency) {
        this.selectedCurrencyLiveData.setValue(currency);
    }

    /**
     * Publish to the LiveData that a new exchange is selected
     */
    public final void selectExchange(Exchange exchange) {
        this.selectedExchangeLiveData.setValue(exchange);
    }

    private final void loadCoins() {
        // Posts loading with no data before subscribing, so the UI can show progress until success
        // or error arrives on the main thread.
        this.coinListLiveData.setValue(Resource.companion.loading(null));
        Disposable fetchCoins = this.coinRepo.loadSelectableCoins()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SelectableCoin>>() {
                    public final void accept(List<SelectableCoin> coins) {
                        coinListLiveData.setValue(Resource.companion.success(coins));
                    }
                }, new Consumer<Throwable>() {
                    public final void accept(Throwable throwable) {
                        Timber.e(throwable, "Failed to load coins");
                        // Any failure is reported with the same fixed message and no data; the
                        // exception itself only goes to the log.
                        coinListLiveData.setValue(Resource.companion.error("No coin available", null));
                    }
                });
        this.disposables.add(fetchCoins);
    }

    private final void refreshTicker() {
        // Cancels the request for the previous selection first, so its late result cannot
        // overwrite the state for the new one.
        tickerDisposable.dispose();
        // Carries the last ticker as loading data, so the UI can keep showing the old value while
        // the new one loads; on the first call there is none, and null is passed.
        this.tickerLiveData.setValue(Resource.companion.loading(tickerLiveData.getValue() != null ? tickerLiveData.getValue().getData() : null));
        // Reads all three current selections at call time, so the request matches the latest
        // choice.
        tickerDisposable = this.tickerRepo.getTicker(selectedCoinLiveData.getValue().getCoinMarketCapId(), selectedCurrencyLiveData.getValue(), selectedExchangeLiveData.getValue())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new Consumer<Ticker>() {
                    public final void accept(Ticker ticker) {
                        tickerLiveData.setValue(Resource.companion.success(ticker));
                    }
                }, new Consumer<Throwable>() {
                    public final void accept(Throwable throwable) {
                        Timber.e(throwable, "Failed to load ticker for Preview");
                        SelectableCoin selectedCoin = selectedCoinLiveData.getValue();
                        // Unlike the loading state, the error carries no ticker data, so a failed
                        // refresh drops the previously shown value.
                        tickerLiveData.setValue(Resource.companion.error("Failed to load ticker for " + selectedCoin.getCoinMarketCapId(), null));
                    }
                });
    }

    /**
     * Clears the running subscriptions when the view model is no longer used.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
        // The ticker subscription is not in disposables, so it needs its own dispose.
        tickerDisposable.dispose();
    }

}
