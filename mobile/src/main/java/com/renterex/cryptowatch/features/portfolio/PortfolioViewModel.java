/*
 * Holds the portfolio screen's state. A live entry list from the DAO is mapped into a Resource
 * holding a PortfolioMessage, and one-shot SingleLiveEvents carry selections, deletions, messages,
 * closing and exchange choices. Each write (add, remove, restore, or an amount, exchange or
 * currency change) runs one DAO call inside a Completable composed with
 * AppSchedulers.applySchedulers. The screen's data therefore comes from the DAO's live list, not
 * from these callbacks. Exchange and currency changes call refreshPortfolio once their write
 * completes, and refreshPortfolio asks the repository to refresh and tracks progress in
 * refreshing. Every subscription is added to one CompositeDisposable, which onCleared disposes.
 */
package com.renterex.cryptowatch.features.portfolio;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.data.dao.PortfolioDao;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.model.PortfolioEntry;
import com.renterex.cryptowatch.shared.model.PortfolioMessage;
import com.renterex.cryptowatch.shared.util.SingleLiveEvent;
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import timber.log.Timber;
import io.reactivex.CompletableTransformer;

public final class PortfolioViewModel extends ViewModel {
    /**
     * The DAO's live list, kept so that portfolioResource can be derived from it.
     */
    private final LiveData<List<PortfolioEntry>> portfolioEntries;
    private final LiveData<Resource<? extends PortfolioMessage>> portfolioResource;
    /**
     * Holds no value until the first refresh starts, and is true only while a repository refresh
     * is running.
     */
    private final MutableLiveData<Boolean> refreshing;
    /**
     * Carries a string resource id, such as the exchange-reset notice sent by updateCurrency.
     */
    private final SingleLiveEvent<Integer> messageResId;
    private final SingleLiveEvent<PortfolioEntry> deletedEntry;
    private final SingleLiveEvent<PortfolioEntry> selectedEntry;
    private final SingleLiveEvent<Object> closeEvent;
    private final SingleLiveEvent<Pair<List<Exchange>, PortfolioEntry>> exchangeOptions;
    private final SingleLiveEvent<PortfolioEntry> mainEntry;
    private final PortfolioDao portfolioDao;
    private final PortfolioRepository portfolioRepo;
    private final CompositeDisposable disposables;

    // Accessors used by the anonymous callbacks below
    public static final MutableLiveData refreshingOf(PortfolioViewModel model) {
        return model.refreshing;
    }

    public static final PortfolioDao daoOf(PortfolioViewModel model) {
        return model.portfolioDao;
    }

    public static final SingleLiveEvent deletedEntryOf(PortfolioViewModel model) {
        return model.deletedEntry;
    }

    public static final SingleLiveEvent messageOf(PortfolioViewModel model) {
        return model.messageResId;
    }

    /**
     * The getters cast the mutable holders to LiveData, so outside code can observe them but not
     * post to them.
     */
    public final LiveData<PortfolioEntry> getSelectedEntry() {
        return (LiveData)this.selectedEntry;
    }

    public final LiveData<Pair<List<Exchange>, PortfolioEntry>> getExchangeOptions() {
        return (LiveData)this.exchangeOptions;
    }

    public final LiveData<Integer> getMessageResId() {
        return (LiveData)this.messageResId;
    }

    public final LiveData<PortfolioEntry> getDeletedEntry() {
        return (LiveData)this.deletedEntry;
    }

    public final LiveData<Object> getCloseEvent() {
        return (LiveData)this.closeEvent;
    }

    public final LiveData<PortfolioEntry> getMainEntry() {
        return (LiveData)this.mainEntry;
    }

    public final LiveData<Boolean> getRefreshing() {
        return (LiveData)this.refreshing;
    }

    public final LiveData<Resource<? extends PortfolioMessage>> getPortfolioResource() {
        return this.portfolioResource;
    }

    public final void refreshPortfolio() {
        Object refreshingValue = this.refreshing.getValue();
        // A null value (no refresh yet) counts as not refreshing, so the constructor's first call
        // goes ahead. Calls made while a refresh runs are ignored rather than queued.
        if (Intrinsics.areEqual(refreshingValue, true)) {
            Timber.d("Already refreshing portfolio");
        } else {
            this.refreshing.setValue(true);
            // Results are observed on the main thread because LiveData.setValue must be called
            // there. Both completion and error clear the flag, so a later call can refresh again.
            Disposable disposable = this.portfolioRepo.refreshPortfolio().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action() {
                public final void run() {
                    PortfolioViewModel.refreshingOf(PortfolioViewModel.this).setValue(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error) {
                    Timber.e(error, "Failed to refresh portfolio");
                    PortfolioViewModel.refreshingOf(PortfolioViewModel.this).setValue(false);
                }
            });
            this.disposables.add(disposable);
        }
    }

    public final void selectBitcoin() {
        // Emits the bitcoin entry only when a resource, its message and a bitcoin entry all exist;
        // otherwise nothing is emitted.
        Resource resource = (Resource)this.portfolioResource.getValue();
        if (resource != null) {
            PortfolioMessage message = (PortfolioMessage)resource.getData();
            if (message != null) {
                PortfolioEntry bitcoin = message.getBitcoin();
                if (bitcoin != null) {
                    this.selectedEntry.setValue(bitcoin);
                }
            }
        }

    }

    public final void onEditExchangeClick() {
        Resource resource = (Resource)this.portfolioResource.getValue();
        if (resource != null) {
            PortfolioMessage message = (PortfolioMessage)resource.getData();
            if (message != null) {
                PortfolioEntry bitcoin = message.getBitcoin();
                if (bitcoin != null) {
                    this.loadExchangeOptions(bitcoin);
                }
            }
        }

    }

    public final void showMainEntry() {
        SingleLiveEvent<PortfolioEntry> event = this.mainEntry;
        // Unlike selectBitcoin, this method always emits, and it sends null when there is no
        // loaded resource, message or bitcoin entry.
        Resource resource = (Resource)this.portfolioResource.getValue();
        PortfolioEntry result;
        if (resource != null) {
            PortfolioMessage message = (PortfolioMessage)resource.getData();
            if (message != null) {
                PortfolioEntry bitcoin = message.getBitcoin();
                if (bitcoin != null) {
                    result = bitcoin;
                    event.setValue(result);
                    return;
                }
            }
        }

        result = (PortfolioEntry)null;
        event.setValue(result);
    }

    public final void selectEntry(PortfolioEntry entry) {
        this.selectedEntry.setValue(entry);
    }

    public final void loadExchangeOptions(PortfolioEntry entry) {
        // Pairs the exchanges that support this entry's coin and currency with the entry itself,
        // so the chosen exchange can be passed back to updateExchange together with its entry.
        List exchanges = Exchange.Companion.forPair(new Pair(entry.getCoin(), entry.getCurrency()));
        this.exchangeOptions.setValue(new Pair(exchanges, entry));
    }

    public final void requestClose() {
        this.closeEvent.emitEvent();
    }

    public final void removeEntry(final PortfolioEntry portfolioEntry) {
        // Deletes the entry on the scheduler from applySchedulers and only then emits that same
        // object. restoreEntry can insert such an entry again.
        Disposable disposable = Completable.fromAction(new Action() {
            public final void run() {
                PortfolioViewModel.daoOf(PortfolioViewModel.this).delete(portfolioEntry);
            }
        }).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe(new Action() {
            public final void run() {
                PortfolioViewModel.deletedEntryOf(PortfolioViewModel.this).setValue(portfolioEntry);
            }
        }, new RemoveEntryFailureLogger(portfolioEntry));
        this.disposables.add(disposable);
    }

    public final void restoreEntry(final PortfolioEntry entry) {
        Disposable disposable = Completable.fromAction(new Action() {
            public final void run() {
                PortfolioViewModel.daoOf(PortfolioViewModel.this).insert(entry);
            }
        }).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe(RestoreEntryCompleted.INSTANCE, new RestoreEntryFailureLogger(entry));
        this.disposables.add(disposable);
    }

    public final void addEntry(final String id, final String name, final String symbol, final Double price) {
        // The entry is built inside the action, so it is created on the write scheduler. It is
        // priced in BTC on CoinMarketCap, and price may be null.
        Disposable disposable = Completable.fromAction(new Action() {
            public final void run() {
                PortfolioEntry entry = (new PortfolioEntry.PortfolioEntryBuilder(id, name, symbol)).price(price).currency(Currency.BTC).exchange(Exchange.CoinMarketCap).build();
                PortfolioViewModel.daoOf(PortfolioViewModel.this).insert(entry);
            }
        }).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe(AddEntryCompleted.INSTANCE, AddEntryFailureReporter.INSTANCE);
        this.disposables.add(disposable);
    }

    public final void updateExchange(Exchange exchange, final PortfolioEntry entry) {
        // The entry is changed on the caller's thread before the write is queued. Zeroing the
        // price keeps the stored row from carrying a price from the previous exchange, and
        // refreshPortfolio runs only after the update completes.
        entry.setExchange(exchange);
        entry.setPrice(0.0D);
        Disposable disposable = Completable.fromAction(new Action() {
            public final void run() {
                PortfolioViewModel.daoOf(PortfolioViewModel.this).update(entry);
            }
        }).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe(new Action() {
            public final void run() {
                PortfolioViewModel.this.refreshPortfolio();
            }
        }, new UpdateExchangeFailureLogger(entry));
        this.disposables.add(disposable);
    }

    public final void updateAmount(final double amount, final PortfolioEntry entry) {
        // Only the amount changes, so no refresh follows the write.
        entry.setAmount(amount);
        Disposable disposable = Completable.fromAction(new Action() {
            public final void run() {
                PortfolioViewModel.daoOf(PortfolioViewModel.this).update(entry);
            }
        }).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe(UpdateAmountCompleted.INSTANCE, UpdateAmountFailureLogger.INSTANCE);
        this.disposables.add(disposable);
    }

    public final void updateCurrency(final Currency currency, final PortfolioEntry bitcoin) {
        // Only the bitcoin entry may change currency. Any other entry throws at once, before any
        // work is scheduled.
        if (bitcoin.getCoin() != CoinType.Bitcoin) {
            throw new UnsupportedOperationException("Can only edit currency of main portfolio entry (bitcoin)");
        } else {
            // Set when the current exchange does not support the new currency and was reset
            final Ref.BooleanRef exchangeReset = new Ref.BooleanRef();
            exchangeReset.element = false;
            Disposable disposable = Completable.fromAction(new Action() {
                public final void run() {
                    // Unlike updateExchange, these changes happen inside the action, on the write
                    // scheduler. For example, if the new currency's exchange list does not contain
                    // the current exchange, the entry falls back to CoinMarketCap and the flag is
                    // set.
                    bitcoin.setCurrency(currency);
                    bitcoin.setPrice(0.0D);
                    List exchanges = Exchange.Companion.forPair(new Pair(CoinType.Bitcoin, currency));
                    if (!exchanges.contains(bitcoin.getExchange())) {
                        bitcoin.setExchange(Exchange.CoinMarketCap);
                        exchangeReset.element = true;
                    }

                    PortfolioViewModel.daoOf(PortfolioViewModel.this).update(bitcoin);
                }
            }).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe(new Action() {
                public final void run() {
                    // The flag was written inside the action, which completes before this callback
                    // runs. The notice is emitted before the refresh starts.
                    if (exchangeReset.element) {
                        PortfolioViewModel.messageOf(PortfolioViewModel.this).setValue(R.string.exchange_reset);
                    }

                    PortfolioViewModel.this.refreshPortfolio();
                }
            }, UpdateCurrencyFailureReporter.INSTANCE);
            this.disposables.add(disposable);
        }
    }

    protected void onCleared() {
        // Disposes pending writes and refreshes so that their callbacks no longer update this
        // cleared view model.
        this.disposables.dispose();
        super.onCleared();
    }

    public PortfolioViewModel(PortfolioDao portfolioDao, PortfolioRepository portfolioRepo) {
        super();
        this.portfolioDao = portfolioDao;
        this.portfolioRepo = portfolioRepo;
        this.disposables = new CompositeDisposable();
        // The DAO must be assigned before this line reads from it, and every field must exist
        // before refreshPortfolio runs, since it reads refreshing and adds to disposables.
        this.portfolioEntries = this.portfolioDao.getAllLive();
        LiveData resource = Transformations.map(this.portfolioEntries, (Function)PortfolioResourceMapper.INSTANCE);
        this.portfolioResource = resource;
        this.refreshing = new MutableLiveData();
        this.messageResId = new SingleLiveEvent();
        this.deletedEntry = new SingleLiveEvent();
        this.selectedEntry = new SingleLiveEvent();
        this.closeEvent = new SingleLiveEvent();
        this.exchangeOptions = new SingleLiveEvent();
        this.mainEntry = new SingleLiveEvent();
        this.refreshPortfolio();
    }
}
