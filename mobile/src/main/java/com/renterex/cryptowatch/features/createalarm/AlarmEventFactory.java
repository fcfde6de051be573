/*
 * Creates a new SingleLiveEvent of PriceAlarm on each invoke. The view model hands the shared
 * INSTANCE to a Lazy, so this event source is built only when it is first read.
 */
package com.renterex.cryptowatch.features.createalarm;

import com.renterex.cryptowatch.shared.model.PriceAlarm;
import com.renterex.cryptowatch.shared.util.SingleLiveEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AlarmEventFactory extends Lambda implements Function0 {
   public static final AlarmEventFactory INSTANCE = new AlarmEventFactory();

   public final SingleLiveEvent<PriceAlarm> createAlarmEvent() {
      return new SingleLiveEvent<>();
   }

   AlarmEventFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createAlarmEvent();
   }
}
