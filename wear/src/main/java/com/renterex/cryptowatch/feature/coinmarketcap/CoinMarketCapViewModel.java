/*
 * Holds the CoinMarketCap ticker list as a LiveData Resource for the screen. loadTickers first
 * publishes a loading state that keeps the previous list. It then fetches pageSize rankings and
 * publishes them on the main thread as success, or publishes a fixed error message. The
 * constructor starts the first load, and onCleared disposes any pending request.
 */
package com.renterex.cryptowatch.feature.coinmarketcap;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.List;

public final class CoinMarketCapViewModel extends ViewModel {

    private final CoinMarketCapExchange coinMarketCapRepo;
    private final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Number of rankings requested per load; the constructor sets it to 100.
     */
    private int pageSize;
    private final MutableLiveData<Resource<List<CoinMarketCapTicker>>> tickersData;

    public final LiveData<Resource<List<CoinMarketCapTicker>>> getTickers() {
        return (LiveData) this.tickersData;
    }

    public final void loadTickers() {
        MutableLiveData data = this.tickersData;
        Resource.ResourceFactory companion = Resource.companion;
        Resource current = (Resource) this.tickersData.getValue();
        // The loading state carries the previous list, or null on the first load, so observers can
        // keep showing old data.
        data.setValue(companion.loading(current != null ? (List) current.getData() : null));
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // Each call cancels earlier subscriptions before adding a new one, so only the latest
        // load can deliver its result.
        disposables.clear();
        // observeOn the main thread is needed because LiveData.setValue must be called on the main
        // thread.
        io.reactivex.disposables.Disposable disposable = this.coinMarketCapRepo.getRankings(this.pageSize).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer) (new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                this.accept((List) value);
            }

            // Typed handler behind the raw Consumer bridge above. It wraps the list in a success
            // Resource.
            public final void accept(List<CoinMarketCapTicker> list) {
                MutableLiveData tickers = CoinMarketCapViewModel.getTickersData((CoinMarketCapViewModel)CoinMarketCapViewModel.this);
                Resource.ResourceFactory resourceCompanion = Resource.companion;
                Intrinsics.checkExpressionValueIsNotNull(list, "tickers");
                tickers.setValue(resourceCompanion.success(list));
            }
        }), (io.reactivex.functions.Consumer) (new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // The throwable is discarded. Observers receive only this fixed message and null
                // data.
                CoinMarketCapViewModel.getTickersData(CoinMarketCapViewModel.this).setValue(Resource.companion.error("Could not retrieve CoinMarketCap data.", (List) null));
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(disposable, "coinMarketCapRepo.getRan…, null)\n                }");
        // Adds the subscription to the composite so that a later loadTickers clear or onCleared
        // can cancel it.
        io.reactivex.rxkotlin.DisposableKt.plusAssign(disposables, disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unlike clear, dispose also makes any later add dispose its subscription at once, so
        // nothing loads after the view model is cleared.
        this.disposables.dispose();
    }

    public CoinMarketCapViewModel(CoinMarketCapExchange coinMarketCapRepo) {
        super();
        Intrinsics.checkParameterIsNotNull(coinMarketCapRepo, "coinMarketCapRepo");
        this.coinMarketCapRepo = coinMarketCapRepo;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.pageSize = 100;
        this.tickersData = new MutableLiveData<>();
        // Runs last, after every field is assigned, so the first load uses the initialized
        // composite and LiveData.
        this.loadTickers();
    }

    /**
     * Static accessor that lets the anonymous consumers reach the private LiveData.
     */
    public static final MutableLiveData getTickersData(CoinMarketCapViewModel $this) {
        return $this.tickersData;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final CoinMarketCapViewModel.Companion companion = new CoinMarketCapViewModel.Companion((DefaultConstructorMarker) null);
}
