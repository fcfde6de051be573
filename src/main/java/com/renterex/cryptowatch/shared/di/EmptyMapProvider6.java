/*
 * Zero-argument function that always returns Kotlin's read-only empty map; BitfinexServiceProvider
 * supplies its instance as parameters for the Retrofit.Builder lookup.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class EmptyMapProvider6 extends Lambda implements Function0 {
   public static final EmptyMapProvider6 instance = new EmptyMapProvider6();

   public EmptyMapProvider6() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.emptyMap();
   }

   /**
    * Nothing is stored, so one instance is shared.
    */
   public final Map<String, Object> emptyMap() {
      return MapsKt.emptyMap();
   }
}
