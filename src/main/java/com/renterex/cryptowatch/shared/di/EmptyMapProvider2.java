package com.renterex.cryptowatch.shared.di;

import b.a.z;
import b.e.a.a_2;
import b.e.b.k;

import java.util.Map;

/**
 * Parameters argument for the Gson lookup in RetrofitBuilderProvider; it holds no state, so one
 * instance is shared.
 */
public final class EmptyMapProvider2 extends k implements a_2 {
   public static final EmptyMapProvider2 instance = new EmptyMapProvider2();

   public EmptyMapProvider2() {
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
