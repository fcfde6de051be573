/*
 * Creates the available-currencies LiveData with every Currency value queued into it, on each
 * invoke from the view model's Lazy.
 */
package com.renterex.cryptowatch.features.createalarm;

import android.arch.lifecycle.MutableLiveData;

import kotlin.collections.ArraysKt;

import com.renterex.cryptowatch.shared.model.Currency;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CurrenciesLiveDataFactory extends Lambda implements Function0 {
   public static final CurrenciesLiveDataFactory INSTANCE = new CurrenciesLiveDataFactory();

   public final MutableLiveData<List<Currency>> createCurrenciesLiveData() {
      MutableLiveData currencies = new MutableLiveData<>();
      // postValue delivers the list later on the main thread, so getValue returns null until that
      // posted task runs.
      currencies.postValue(ArraysKt.toList(Currency.values()));
      return currencies;
   }

   CurrenciesLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createCurrenciesLiveData();
   }
}
