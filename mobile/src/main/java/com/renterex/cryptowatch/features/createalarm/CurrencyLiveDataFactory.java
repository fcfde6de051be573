/*
 * Creates an empty MutableLiveData for the selected Currency on each invoke. While it is null,
 * createAlarm fails and the exchange mediator does not narrow its list.
 */
package com.renterex.cryptowatch.features.createalarm;

import android.arch.lifecycle.MutableLiveData;

import com.renterex.cryptowatch.shared.model.Currency;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CurrencyLiveDataFactory extends Lambda implements Function0 {
   public static final CurrencyLiveDataFactory INSTANCE = new CurrencyLiveDataFactory();

   public final MutableLiveData<Currency> createCurrencyLiveData() {
      return new MutableLiveData<>();
   }

   CurrencyLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createCurrencyLiveData();
   }
}
