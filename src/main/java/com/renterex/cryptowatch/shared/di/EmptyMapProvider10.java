/*
 * Stateless function object whose invoke returns Kotlin's read-only empty map;
 * CoinbaseServiceProvider passes its shared instance as the parameters when resolving
 * Retrofit.Builder.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class EmptyMapProvider10 extends Lambda implements Function0 {
   public static final EmptyMapProvider10 instance = new EmptyMapProvider10();

   public EmptyMapProvider10() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.emptyMap();
   }

   public final Map<String, Object> emptyMap() {
      // The map is read-only, so callers cannot add entries.
      return MapsKt.emptyMap();
   }
}
