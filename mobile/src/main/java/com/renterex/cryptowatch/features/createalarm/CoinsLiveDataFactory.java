/*
 * Creates an empty MutableLiveData for a Resource wrapping a coin list on each invoke. The view
 * model uses it lazily as its available-coins state, which loadCoins fills first with a loading
 * Resource.
 */
package com.renterex.cryptowatch.features.createalarm;

import android.arch.lifecycle.MutableLiveData;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CoinsLiveDataFactory extends Lambda implements Function0 {
   public static final CoinsLiveDataFactory INSTANCE = new CoinsLiveDataFactory();

   public final MutableLiveData<Resource<List<SelectableCoin>>> createCoinsLiveData() {
      return new MutableLiveData<>();
   }

   CoinsLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createCoinsLiveData();
   }
}
