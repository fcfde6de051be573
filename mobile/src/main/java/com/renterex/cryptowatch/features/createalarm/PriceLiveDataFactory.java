/*
 * Creates an empty MutableLiveData for the target price on each invoke. While it holds null,
 * createAlarm reports a config error instead of building an alarm.
 */
package com.renterex.cryptowatch.features.createalarm;

import android.arch.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PriceLiveDataFactory extends Lambda implements Function0 {
   public static final PriceLiveDataFactory INSTANCE = new PriceLiveDataFactory();

   public final MutableLiveData<Double> createPriceLiveData() {
      return new MutableLiveData<>();
   }

   PriceLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createPriceLiveData();
   }
}
