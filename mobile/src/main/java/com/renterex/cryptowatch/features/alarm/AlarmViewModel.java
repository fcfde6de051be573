/*
 * Gives a screen the stored price alarms as LiveData plus event holders, and writes to
 * PriceAlarmDao through Completables composed with the transformer from AppSchedulers. Each write
 * subscribes at once and its Disposable goes into one shared CompositeDisposable, which onCleared
 * disposes. The alarm LiveData, the disposables and the three event holders are each built on
 * first access through a lazy delegate. The public getters expose the holders only as LiveData, so
 * only this class can emit on them.
 */
package com.renterex.cryptowatch.features.alarm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.renterex.cryptowatch.shared.data.dao.PriceAlarmDao;
import com.renterex.cryptowatch.shared.model.PriceAlarm;
import com.renterex.cryptowatch.shared.util.SingleLiveEvent;
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers;

import java.util.List;

public final class AlarmViewModel extends ViewModel {

   private final PriceAlarmDao priceAlarmDao;

   public AlarmViewModel(PriceAlarmDao mPriceAlarmDao) {
      priceAlarmDao = mPriceAlarmDao;
   }

   /**
    * Built by DisposablesFactory on first access; onCleared also reads it, so an unused ViewModel
    * creates and then disposes an empty composite.
    */
   private final Lazy disposables$delegate = LazyKt.lazy(DisposablesFactory.INSTANCE);

   private final CompositeDisposable getDisposables() {
      return (CompositeDisposable) this.disposables$delegate.getValue();
   }

   /**
    * The DAO's LiveData is fetched when getAlarms is first called, and that same instance is
    * returned on every later call.
    */
   private final Lazy alarms$delegate = LazyKt.lazy(new AlarmsFunction());

   private final LiveData<List<PriceAlarm>> getAlarmsLiveData() {
      return (LiveData) this.alarms$delegate.getValue();
   }
   private final Lazy createAlarmEvent$delegate = LazyKt.lazy(CreateAlarmEventFactory.INSTANCE);


   private final Lazy editAlarmEvent$delegate = LazyKt.lazy(EditAlarmEventFactory.INSTANCE);


   private final Lazy deleteAlarmEvent$delegate = LazyKt.lazy(DeleteAlarmEventFactory.INSTANCE);

   public final LiveData<List<PriceAlarm>> getAlarms() {
      return getAlarmsLiveData();
   }

   public final LiveData<Object> getCreateAlarmEvent() {
      return getCreateAlarmEventLiveData();
   }

   public final LiveData<PriceAlarm> getEditAlarmEvent() {
      return getEditAlarmEventLiveData();
   }

   public final LiveData<PriceAlarm> getDeleteAlarmEvent() {
      return getDeleteAlarmEventLiveData();
   }

   /**
    * The create event carries no alarm, which is why it is typed Object.
    */
   private final SingleLiveEvent<Object> getCreateAlarmEventLiveData() {
      return (SingleLiveEvent) this.createAlarmEvent$delegate.getValue();
   }
   /**
    * emits the alarm that should be edited
    */
   private final SingleLiveEvent<PriceAlarm> getEditAlarmEventLiveData() {
      return (SingleLiveEvent) this.editAlarmEvent$delegate.getValue();
   }
   /***
    * emits the alarm that was removed from the database
    */
   private final SingleLiveEvent<PriceAlarm> getDeleteAlarmEventLiveData() {
      return (SingleLiveEvent) this.deleteAlarmEvent$delegate.getValue();
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // Disposing stops delivery of results from DAO calls still in flight, so their log callbacks
      // and the delete event no longer fire once the ViewModel is cleared.
      getDisposables().dispose();
   }
   public final void triggerCreateAlarm() {
      getCreateAlarmEventLiveData().emitEvent();
   }
   /***
    * insert an alarm in the database
    */
   public final void insertAlarm(final PriceAlarm alarm) {
      // fromAction defers the insert until subscribe; success and failure are only logged, and no
      // UI event is emitted either way.
      Disposable disposable = Completable.fromAction(new Action() {
         @Override
         public final void run() {
            priceAlarmDao.insert(alarm);
         }
      }).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe(new InsertSuccessAction(alarm), new InsertErrorConsumer(alarm));

      // Added to the shared composite so onCleared can dispose it.
      getDisposables().add(disposable);
   }
   /**
    * delete alarm from database
    */
   public final void removeAlarm(final PriceAlarm alarm) {
      Disposable disposable = Completable.fromAction(new Action() {
         @Override
         public final void run() {
            priceAlarmDao.delete(alarm);
         }
      }).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe(new Action() {
         @Override
         public final void run() {
            // The delete event is set only after the delete completes; on failure
            // RemoveErrorConsumer logs and observers get nothing.
            getDeleteAlarmEventLiveData().setValue(alarm);
         }
      }, new RemoveErrorConsumer(alarm));
      this.getDisposables().add(disposable);
   }

   public final void triggerEditAlarmEvent(PriceAlarm alarm) {
      // No database work happens here; the alarm is only handed to the edit event for observers.
      this.getEditAlarmEventLiveData().setValue(alarm);
   }

   public final void updateAlarm(final PriceAlarm alarm) {
      // Same pattern as insertAlarm: the update runs on subscribe, and its outcome is only logged.
      Disposable disposable = Completable.fromAction(new Action() {
         @Override
         public final void run() {
            AlarmViewModel.this.priceAlarmDao.update(alarm);
         }
      }).compose((CompletableTransformer) AppSchedulers.applySchedulers()).subscribe(new UpdateSuccessAction(alarm), new UpdateErrorConsumer(alarm));
      this.getDisposables().add(disposable);
   }

   /**
    * The lazy initializer for the alarm list; it is an inner class because it reads the enclosing
    * instance's priceAlarmDao, unlike the shared INSTANCE factories.
    */
   private final class AlarmsFunction extends Lambda implements Function0 {
      @Override
      public Object invoke() {
         return create();
      }

      public final LiveData<List<PriceAlarm>> create() {
         return priceAlarmDao.getAlarmsLiveData();
      }

      AlarmsFunction() {
         super(0);
      }
   }
}
