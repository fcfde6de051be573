package com.renterex.cryptowatch.shared.di;

import b.a.z;
import b.e.a.a_2;
import b.e.b.k;

import java.util.Map;

/**
 * Parameters argument for the Retrofit.Builder lookup in CoinbaseServiceProvider; it holds no
 * state, so one instance is shared.
 */
public final class EmptyMapProvider10 extends k implements a_2 {
   public static final EmptyMapProvider10 instance = new EmptyMapProvider10();

   public EmptyMapProvider10() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.emptyMap();
   }

   public final Map<String, Object> emptyMap() {
      return z.a();
   }
}
