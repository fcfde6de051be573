/*
 * Stateless zero-argument function returning Kotlin's read-only empty map; its shared instance is
 * the empty parameter set for RetrofitBuilderProvider's OkHttpClient lookup.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class EmptyMapProvider extends Lambda implements Function0 {
   /**
    * Holding no state, one instance serves every call.
    */
   public static final EmptyMapProvider instance = new EmptyMapProvider();

   public EmptyMapProvider() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.emptyMap();
   }

   public final Map<String, Object> emptyMap() {
      return MapsKt.emptyMap();
   }
}
