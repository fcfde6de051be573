/*
 * Creates the selected-trigger LiveData for the view model's Lazy, already holding a default
 * value. createAlarm therefore has a trigger even if none is ever chosen.
 */
package com.renterex.cryptowatch.features.createalarm;

import android.arch.lifecycle.MutableLiveData;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TriggerLiveDataFactory extends Lambda implements Function0 {
   public static final TriggerLiveDataFactory INSTANCE = new TriggerLiveDataFactory();

   public final MutableLiveData<PriceAlarm.AlarmTrigger> createTriggerLiveData() {
      MutableLiveData<PriceAlarm.AlarmTrigger> trigger = new MutableLiveData<>();
      // setValue, unlike postValue, stores ABOVE immediately, so getValue returns it at once. This
      // call must run on the main thread.
      trigger.setValue(PriceAlarm.AlarmTrigger.ABOVE);
      return trigger;
   }

   TriggerLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createTriggerLiveData();
   }
}
