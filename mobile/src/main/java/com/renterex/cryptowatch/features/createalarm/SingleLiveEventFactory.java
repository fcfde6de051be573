/*
 * Creates a new untyped SingleLiveEvent on each invoke. The view model uses it lazily as the
 * config error event, fired whenever createAlarm rejects the selections.
 */
package com.renterex.cryptowatch.features.createalarm;

import com.renterex.cryptowatch.shared.util.SingleLiveEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SingleLiveEventFactory extends Lambda implements Function0 {
   public static final SingleLiveEventFactory INSTANCE = new SingleLiveEventFactory();

   public final SingleLiveEvent<Object> createSingleLiveEvent() {
      return new SingleLiveEvent<>();
   }

   SingleLiveEventFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createSingleLiveEvent();
   }
}
