/*
 * Supplies AlarmViewModel's edit-event holder to LazyKt.lazy; invoke delegates to create, which
 * builds a new SingleLiveEvent of PriceAlarm each time it is called.
 */
package com.renterex.cryptowatch.features.alarm;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.renterex.cryptowatch.shared.model.PriceAlarm;
import com.renterex.cryptowatch.shared.util.SingleLiveEvent;

final class EditAlarmEventFactory extends Lambda implements Function0 {
   public static final EditAlarmEventFactory INSTANCE = new EditAlarmEventFactory();

   @Override
   public Object invoke() {
      return create();
   }

   public final SingleLiveEvent<PriceAlarm> create() {
      return new SingleLiveEvent<>();
   }

   EditAlarmEventFactory() {
      // Arity 0 matches Function0's no-argument invoke.
      super(0);
   }
}
