/*
 * Creates an empty MutableLiveData for one SelectableCoin on each invoke. The view model passes
 * INSTANCE to a Lazy, so the selected-coin state has no value until something sets it.
 */
package com.renterex.cryptowatch.features.createalarm;

import android.arch.lifecycle.MutableLiveData;

import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CoinLiveDataFactory extends Lambda implements Function0 {
   public static final CoinLiveDataFactory INSTANCE = new CoinLiveDataFactory();

   public final MutableLiveData<SelectableCoin> createCoinLiveData() {
      return new MutableLiveData<>();
   }

   CoinLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createCoinLiveData();
   }
}
