/*
 * Loads the stored portfolio snapshots for the entry returned by getBitcoin and publishes them as
 * a Resource that moves from loading to success or error. refreshHistory runs that load: it reads
 * the entry, asks the snapshot DAO for that entry's currency, and writes the first result to
 * historyLiveData. takeSnapshot and deleteSnapshot change the stored snapshots on the io scheduler
 * and then call refreshHistory, so the published list follows the database. Only one refresh is
 * live at a time, through refreshDisposable; the other subscriptions collect in disposables, and
 * onCleared disposes both.
 */
package com.renterex.cryptowatch.features.history;

import io.reactivex.SingleTransformer;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.dao.SnapShotDao;
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository;
import com.renterex.cryptowatch.shared.model.PortfolioEntry;
import com.renterex.cryptowatch.shared.model.PortfolioSnapShot;
import com.renterex.cryptowatch.shared.util.SingleLiveEvent;
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;
import timber.log.Timber;

public final class PortfolioHistoryViewModel extends ViewModel {
   private final MutableLiveData<Resource<List<PortfolioSnapShot>>> historyLiveData;
   private final SingleLiveEvent snapshotEvents;
   /**
    * Fires when takeSnapshot fails; observers reach it through getErrors.
    */
   private final SingleLiveEvent errorEvents;
   /**
    * Subscription of the latest refreshHistory load. It is kept apart from disposables because
    * each refresh replaces it. It starts as an already-disposed instance, so the first dispose
    * call does nothing and the field is never null.
    */
   private Disposable refreshDisposable;
   private final CompositeDisposable disposables;
   private final CryptoWatchDatabase database;
   private final PortfolioRepository portfolioRepository;

   public final LiveData<Resource<List<PortfolioSnapShot>>> getHistory() {
      return (LiveData)this.historyLiveData;
   }

   public final LiveData getErrors() {
      return (LiveData)this.errorEvents;
   }

   public final void refreshHistory() {
      // Cancel any load still running, so an older result cannot land after a newer one and
      // overwrite it.
      this.refreshDisposable.dispose();
      MutableLiveData<Resource<List<PortfolioSnapShot>>> history = this.historyLiveData;
      Resource.ResourceFactory factory = Resource.companion;
      // Keep the previously loaded history visible while loading
      Resource<List<PortfolioSnapShot>> value = this.historyLiveData.getValue();
      history.setValue(factory.loading(value != null ? value.getData() : null));
      // If getBitcoin returns null, fromCallable signals a NullPointerException, which ends in the
      // error branch below.
      this.refreshDisposable = Single.fromCallable((Callable)(new Callable() {
         @Override
         public Object call() {
            return this.loadPortfolioEntry();
         }

         public final PortfolioEntry loadPortfolioEntry() {
            return PortfolioHistoryViewModel.this.database.portfolioDao().getBitcoin();
         }
      })).flatMap((Function)(new Function() {
         @Override
         public Object apply(Object entry) {
            return this.loadSnapshots((PortfolioEntry)entry);
         }

         // firstOrError takes only the first emission of the DAO stream and then unsubscribes; an
         // empty stream gives a NoSuchElementException error instead.
         public final Single loadSnapshots(PortfolioEntry entry) {
            // Default-argument call: only the currency is passed
            return SnapShotDao.SnapShotDaoDefaults.findByCurrency(PortfolioHistoryViewModel.this.database.portfolioSnapShotDao(), entry.getCurrency(), 0L, 2, null).firstOrError();
         }
      })).compose((SingleTransformer) AppSchedulers.applySchedulers()).subscribe((Consumer)(new Consumer() {
         @Override
         public void accept(Object history) {
            this.onHistoryLoaded((List)history);
         }

         public final void onHistoryLoaded(List<PortfolioSnapShot> list) {
            MutableLiveData<Resource<List<PortfolioSnapShot>>> data = PortfolioHistoryViewModel.this.historyLiveData;
            Resource.ResourceFactory factory = Resource.companion;
            // Replaces the loading value, including any old data it carried, with the new list.
            data.setValue(factory.success(list));
         }
      }), (Consumer)(new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable throwable) {
            // The error value carries no data, so the history shown before the refresh is dropped.
            PortfolioHistoryViewModel.this.historyLiveData.setValue(Resource.companion.error("Failed to load portfolio history", null));
            Timber.e(throwable, "Failed to load portfolio history");
         }
      }));
   }

   public static final MutableLiveData access$getHistoryLiveData$p(PortfolioHistoryViewModel $this) {
      return $this.historyLiveData;
   }

   public static final CryptoWatchDatabase access$getDatabase$p(PortfolioHistoryViewModel $this) {
      return $this.database;
   }

   /**
    * Static reader of errorEvents; the takeSnapshot error handler emits through it.
    */
   public static final SingleLiveEvent access$getErrorEvents$p(PortfolioHistoryViewModel $this) {
      return $this.errorEvents;
   }

   public final void takeSnapshot() {
      this.snapshotEvents.emitEvent();
      CompositeDisposable disposables = this.disposables;
      // The repository work runs on the io scheduler and its result is handled on the main thread;
      // on success the history is reloaded so the new snapshot appears.
      Disposable disposable = this.portfolioRepository.takeSnapshot().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Action)(new Action() {
         @Override
         public final void run() {
            PortfolioHistoryViewModel.this.refreshHistory();
         }
      }), (Consumer)(new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable throwable) {
            Timber.e(throwable, "Failed to take snapshot");
            // There is no refresh on this path: the shown history stays as it was, and the screen
            // learns of the failure only through errorEvents.
            PortfolioHistoryViewModel.access$getErrorEvents$p(PortfolioHistoryViewModel.this).emitEvent();
         }
      }));
      disposables.add(disposable);
   }

   public final void deleteSnapshot(final PortfolioSnapShot snapshot) {
      CompositeDisposable disposables = this.disposables;
      // The delete runs on the io scheduler, and both outcomes are observed on the main thread.
      Disposable disposable = Completable.fromAction((Action)(new Action() {
         @Override
         public final void run() {
            PortfolioHistoryViewModel.this.database.portfolioSnapShotDao().deleteSnapShot(snapshot);
         }
      })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Action)(new Action() {
         @Override
         public final void run() {
            PortfolioHistoryViewModel.this.refreshHistory();
         }
      }), (Consumer)(new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable throwable) {
            Timber.e("Failed to delete snapshot: " + snapshot.getId());
            // Reload even after a failure, so the list shows what the database really holds.
            PortfolioHistoryViewModel.this.refreshHistory();
         }
      }));
      disposables.add(disposable);
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // refreshDisposable is not part of the composite, so it must be disposed separately, or a
      // running refresh could still write to historyLiveData.
      this.disposables.dispose();
      this.refreshDisposable.dispose();
   }

   public PortfolioHistoryViewModel(CryptoWatchDatabase mDatabase, PortfolioRepository portfolioRepo) {
      super();
      this.database = mDatabase;
      this.portfolioRepository = portfolioRepo;
      // Must be set before refreshHistory below, which disposes it as its first step.
      this.refreshDisposable = Disposables.disposed();
      this.disposables = new CompositeDisposable();
      this.historyLiveData = new MutableLiveData<>();
      this.snapshotEvents = new SingleLiveEvent<>();
      this.errorEvents = new SingleLiveEvent<>();
      // Start loading at once; observers first see a loading value with null data.
      this.refreshHistory();
   }
}
