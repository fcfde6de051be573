/*
 * Loads the coins a user can pick, from either the portfolio or the full coin repository, and
 * publishes them to the UI as a Resource that moves from loading to success or error.
 * setShowPortfolio chooses the source and starts a load; until it is first called, the LiveData
 * holds no value. Results are switched to the main thread before they are posted, and
 * subscriptions are kept in a composite that is cleared when the view model is cleared. An empty
 * list is turned into an error and shown with its own message rather than the generic one.
 */
package com.renterex.cryptowatch.features.portfolio.selectcoin;

import io.reactivex.Single;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.extensions.ViewExtensionsKt;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.NoSuchElementException;
import timber.log.Timber;

public final class SelectCoinViewModel extends AndroidViewModel {

    /**
     * Picks the source for the next load: false reads coinRepo, true reads portfolioRepo.
     */
    private boolean showPortfolio;
    private MutableLiveData<Resource<List<SelectableCoin>>> coinsLiveData;

    private final PortfolioRepository portfolioRepo;
    private final SelectableCoinRepository coinRepo;

    private final CompositeDisposable disposables;

    public SelectCoinViewModel(PortfolioRepository portfolioRepo, SelectableCoinRepository coinRepo,
                               Application application) {
        super(application);
        this.portfolioRepo = portfolioRepo;
        this.coinRepo = coinRepo;
        this.disposables = new CompositeDisposable();
        coinsLiveData = new MutableLiveData();
    }
    /**
     * @return LiveData of the coins
     */
    public final LiveData<Resource<List<SelectableCoin>>> getCoins() {
        return coinsLiveData;
    }

    /**
     * Load coins into LiveData, either from the portfolio or from the coin repository,
     * depending on showPortfolio. An empty list is reported as an error.
     */
    private void loadCoins() {
        // setValue is called directly here, so loadCoins must run on the main thread; observers
        // see the loading state before the request is subscribed.
        coinsLiveData.setValue(Resource.companion.loading(null));

        Single<List<SelectableCoin>> sourceSingle = !showPortfolio ? this.coinRepo.loadSelectableCoins() :
                this.portfolioRepo.getSelectableCoins();

        // The empty check runs before observeOn, so an empty list becomes onError upstream and
        // still reaches the error consumer below on the main thread.
        Disposable fetchCoins = sourceSingle
                .map(EmptyListFilter.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SelectableCoin>>() {
                    public final void accept(List<SelectableCoin> coins) {
                        MutableLiveData mutableLiveData = coinsLiveData;
                        Resource.ResourceFactory companion = Resource.companion;
                        mutableLiveData.setValue(companion.success(coins));
                    }
                }, new Consumer<Throwable>() {
                    public final void accept(Throwable throwable) {
                        Timber.e(throwable, "Failed to load coins");
                        // The NoSuchElementException thrown by EmptyListFilter for an empty list
                        // gets its own message string; any other failure falls back to the generic
                        // error string, and both carry null data.
                        if (throwable instanceof NoSuchElementException) {
                            MutableLiveData mutableLiveData = coinsLiveData;
                            Resource.ResourceFactory companion = Resource.companion;
                            String string = ViewExtensionsKt.getApp(SelectCoinViewModel.this).getString(R.string.all_coins_added_message);
                            mutableLiveData.setValue(companion.error(string, null));
                        } else {
                            MutableLiveData mutableLiveData = coinsLiveData;
                            Resource.ResourceFactory companion = Resource.companion;
                            String string = ViewExtensionsKt.getApp(SelectCoinViewModel.this).getString(R.string.generic_error);
                            mutableLiveData.setValue(companion.error(string, null));
                        }

                    }
                });

        // Tracked so that onCleared can stop a request still in flight and no late result is
        // posted to the LiveData.
        disposables.add(fetchCoins);
    }

    /**
     * Clears the running subscriptions when the view model is no longer used.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes every tracked subscription but leaves the composite usable.
        disposables.clear();
    }

    /**
     * Update the view model with a boolean whether we should show the full coin list or the coins in the portfolio
     *
     * @param value true if the portfolio should be shown
     */
    public final void setShowPortfolio(boolean value) {
        this.showPortfolio = value;
        loadCoins();
    }
}
