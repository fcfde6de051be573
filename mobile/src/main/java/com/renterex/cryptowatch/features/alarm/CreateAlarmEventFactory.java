/*
 * Supplies AlarmViewModel's create-event holder to LazyKt.lazy: invoke delegates to create, which
 * returns a fresh SingleLiveEvent on every call.
 */
package com.renterex.cryptowatch.features.alarm;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.renterex.cryptowatch.shared.util.SingleLiveEvent;

final class CreateAlarmEventFactory extends Lambda implements Function0 {
   public static final CreateAlarmEventFactory INSTANCE = new CreateAlarmEventFactory();

   @Override
   public Object invoke() {
      return create();
   }

   public final SingleLiveEvent<Object> create() {
      return new SingleLiveEvent<>();
   }

   CreateAlarmEventFactory() {
      // Arity 0 matches Function0's no-argument invoke.
      super(0);
   }
}
