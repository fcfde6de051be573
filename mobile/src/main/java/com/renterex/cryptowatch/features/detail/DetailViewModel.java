/*
 * Loads a coin's ticker and then its price graph for the detail screen, publishing each as a
 * Resource in LiveData that goes from loading, keeping the previous data, to success or error. A
 * successful ticker load triggers loadGraph with the stored period and currency. loadGraph saves
 * those choices for later ticker loads. All subscriptions share one CompositeDisposable that is
 * disposed when the view model is cleared.
 */
package com.renterex.cryptowatch.features.detail;

import io.reactivex.SingleTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.data.graph.GraphDataRepository;
import com.renterex.cryptowatch.data.graph.TimeRange;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import kotlin.collections.CollectionsKt;

/**
 * View model for the detail screen
 */
public final class DetailViewModel
        extends ViewModel {

    private final GraphDataRepository graphRepo;
    private final MutableLiveData<Resource<CoinMarketCapTicker>> tickerLiveData = new MutableLiveData();
    private final MutableLiveData<Resource<List<List<Float>>>> graphLiveData = new MutableLiveData();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private String coinMarketCapId;
    /**
     * Both start at LAST_MONTH and USD from the constructor and change only when loadGraph is
     * called.
     */
    private TimeRange period;
    private Currency currency;

    private final CoinMarketCapExchange coinMarketCapRepo;

    public final String getCoinMarketCapId() {
        return coinMarketCapId;
    }

    public final TimeRange getPeriod() {
        return period;
    }

    public final Currency getCurrency() {
        return currency;
    }

    public final LiveData<Resource<CoinMarketCapTicker>> getTickerData() {
        return tickerLiveData;
    }

    public final LiveData<Resource<List<List<Float>>>> getGraphData() {
        return graphLiveData;
    }

    public final void loadTicker(String coinMarketCapId) {
        // Compares against the id in the ticker data now held, not the last requested id: after a
        // failed first load the data is null, so the same id can be retried, while a null id with
        // no ticker held returns early because two nulls are equal.
        Resource<CoinMarketCapTicker> current = this.tickerLiveData.getValue();
        CoinMarketCapTicker currentTicker = current != null ? current.getData() : null;
        String currentId = currentTicker != null ? currentTicker.getId() : null;
        // Nothing to do when this coin is already loaded
        if (Intrinsics.areEqual((Object) coinMarketCapId, (Object) currentId))
            return;
        this.coinMarketCapId = coinMarketCapId;
        // Publishes loading while keeping the previous ticker so the screen can still show it.
        this.tickerLiveData.setValue(Resource.companion.loading(tickerLiveData.getValue() != null ? ((CoinMarketCapTicker) tickerLiveData.getValue().getData()) : null));
        this.compositeDisposable.add(
                (Disposable) this.coinMarketCapRepo.getTicker(coinMarketCapId, Currency.USD).compose((SingleTransformer) AppSchedulers.applySchedulers())
                        .subscribe((Consumer) new Consumer<CoinMarketCapTicker>() {
                            @Override
                            public final void accept(CoinMarketCapTicker ticker) {
                                // The ticker is published before the graph load so
                                // getPriceForCurrency reads this new ticker's price rather than
                                // the old one.
                                tickerLiveData.setValue(Resource.companion.success(ticker));
                                loadGraph(coinMarketCapId, getPeriod(), getCurrency());
                            }
                        }, (Consumer) new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable throwable) {
                                Timber.e(throwable, "Failed to load coin info for " + coinMarketCapId);
                                // The error resource carries null data, which clears the held
                                // ticker and lets the next loadTicker with this id run.
                                tickerLiveData.setValue(Resource.companion.error("Failed to load " + coinMarketCapId, null));
                            }
                        }));
    }

    public final void loadGraph(String coinMarketCapId, TimeRange period, Currency currency) {
        long l = period.cutoffMillis();
        this.period = period;
        this.currency = currency;
        graphLiveData.setValue(Resource.companion.loading(graphLiveData.getValue() != null ? this.graphLiveData.getValue().getData() : null));
        this.compositeDisposable.add((Disposable) this.graphRepo.fetchGraphData(coinMarketCapId, currency, l, getPriceForCurrency(currency))
                .subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Consumer) new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // Untyped bridge: casts the emitted value to a list and passes it to the
                        // typed overload below.
                        accept((List) o);
                    }

                    public final void accept(List<? extends List<Float>> list) {
                        graphLiveData.setValue(Resource.companion.success((List<List<Float>>) list));
                    }
                }, (Consumer) new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        // On any failure the graph shows "No Data" with an empty list, dropping
                        // the previously shown series.
                        graphLiveData.setValue(Resource.companion.error("No Data", CollectionsKt.emptyList()));
                    }
                }));
    }

    /**
     * Returns the held ticker's price as a Float when it is positive, taking price for USD and
     * price_btc for BTC; no ticker, a price of zero or less, or another currency gives null. For
     * example BTC with price_btc 0.05 yields 0.05f, but with price_btc 0 yields null.
     */
    private Float getPriceForCurrency(Currency currency) {
        Resource resource = tickerLiveData.getValue();
        if (resource != null) {
            CoinMarketCapTicker ticker = (CoinMarketCapTicker) resource.getData();
            if (ticker != null) {
                if ((currency == Currency.USD) && (ticker.getPrice() > 0))
                    return Float.valueOf((float) ticker.getPrice());
                if ((currency == Currency.BTC) && (ticker.getPrice_btc() > 0))
                    return Float.valueOf((float) ticker.getPrice_btc());
                return null;
            }
        }
        return null;
    }

    public DetailViewModel(GraphDataRepository graphRepo,
                           CoinMarketCapExchange coinMarketCapRepo) {
        super();
        this.graphRepo = graphRepo;
        this.coinMarketCapRepo = coinMarketCapRepo;
        period = TimeRange.LAST_MONTH;
        currency = Currency.USD;
    }

    @Override
    protected void onCleared() {
        // Stops pending ticker and graph requests so their callbacks no longer write.
        compositeDisposable.dispose();
        super.onCleared();
    }
}
