/*
 * Creates an empty MutableLiveData for the selected Exchange on each invoke. Until a value is set,
 * createAlarm cannot build an alarm and reports a config error.
 */
package com.renterex.cryptowatch.features.createalarm;

import android.arch.lifecycle.MutableLiveData;

import com.renterex.cryptowatch.shared.data.exchange.Exchange;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExchangeLiveDataFactory extends Lambda implements Function0 {
   public static final ExchangeLiveDataFactory INSTANCE = new ExchangeLiveDataFactory();

   public final MutableLiveData<Exchange> createExchangeLiveData() {
      return new MutableLiveData<>();
   }

   ExchangeLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createExchangeLiveData();
   }
}
