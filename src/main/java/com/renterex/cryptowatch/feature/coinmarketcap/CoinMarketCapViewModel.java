package com.renterex.cryptowatch.feature.coinmarketcap;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import b.f.b.e;
import b.f.b.g;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapRepository;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.List;

/**
 * Holds the ticker list as a Resource. It loads once when created and again on each loadTickers
 * call.
 */
public final class CoinMarketCapViewModel extends ViewModel {

    private final CoinMarketCapRepository coinMarketCapRepo;
    private final a.a.b.b_2 disposables;
    private int pageSize;
    private final MutableLiveData<Resource<List<CoinMarketCapTicker>>> tickersData;

    public final LiveData<Resource<List<CoinMarketCapTicker>>> getTickers() {
        return (LiveData) this.tickersData;
    }

    public final void loadTickers() {
        MutableLiveData data = this.tickersData;
        Resource.Companion companion = Resource.Companion;
        Resource current = (Resource) this.tickersData.getValue();
        // The previous data is carried into the loading state, so an already shown list stays in
        // place while reloading.
        data.setValue(companion.loading(current != null ? (List) current.getData() : null));
        a.a.b.b_2 disposables = this.disposables;
        // Each call adds a new subscription without cancelling earlier ones, so overlapping loads
        // can complete in either order.
        a.a.b.c_2 disposable = this.coinMarketCapRepo.getRankedTickers(this.pageSize).a(a.a.a.b.a_2.a()).a((a.a.d.g) (new a.a.d.g() {
            @Override
            public void a(Object value) {
                this.a((List) value);
            }

            public final void a(List<CoinMarketCapTicker> list) {
                MutableLiveData tickers = CoinMarketCapViewModel.getTickersData((CoinMarketCapViewModel)CoinMarketCapViewModel.this);
                Resource.Companion resourceCompanion = Resource.Companion;
                g.a(list, "tickers");
                tickers.setValue(resourceCompanion.success(list));
            }
        }), (a.a.d.g) (new a.a.d.g<Throwable>() {
            @Override
            public final void a(Throwable throwable) {
                // The error state drops any previous data and uses a fixed message; the throwable
                // itself is not passed on.
                CoinMarketCapViewModel.getTickersData(CoinMarketCapViewModel.this).setValue(Resource.Companion.error("Could not retrieve CoinMarketCap data.", (List) null));
            }
        }));
        g.a(disposable, "coinMarketCapRepo.getRan…, null)\n                }");
        a.a.j.a_2.a(disposables, disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing on clear keeps pending loads from writing to tickersData afterwards.
        this.disposables.dispose();
    }

    public CoinMarketCapViewModel(CoinMarketCapRepository coinMarketCapRepo) {
        super();
        g.b(coinMarketCapRepo, "coinMarketCapRepo");
        this.coinMarketCapRepo = coinMarketCapRepo;
        this.disposables = new a.a.b.b_2();
        // pageSize and tickersData must be set before loadTickers, which reads both.
        this.pageSize = 100;
        this.tickersData = new MutableLiveData<>();
        this.loadTickers();
    }

    public static final MutableLiveData getTickersData(CoinMarketCapViewModel $this) {
        return $this.tickersData;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(e $constructor_marker) {
            this();
        }
    }

    public static final CoinMarketCapViewModel.Companion companion = new CoinMarketCapViewModel.Companion((e) null);
}
