package com.renterex.cryptowatch.shared.di;

import b.a.z;
import b.e.a.a_2;
import b.e.b.k;

import java.util.Map;

/**
 * Parameters argument for the Retrofit.Builder lookup in BitmexServiceProvider; it holds no state,
 * so one instance is shared.
 */
public final class EmptyMapProvider5 extends k implements a_2 {
   public static final EmptyMapProvider5 instance = new EmptyMapProvider5();

   public EmptyMapProvider5() {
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
