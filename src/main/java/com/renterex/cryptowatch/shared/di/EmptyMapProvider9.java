/*
 * Zero-argument function returning an empty read-only map; GdaxServiceProvider hands its shared
 * instance to resolveInstance as the parameters for Retrofit.Builder.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class EmptyMapProvider9 extends Lambda implements Function0 {
   public static final EmptyMapProvider9 instance = new EmptyMapProvider9();

   public EmptyMapProvider9() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.emptyMap();
   }

   /**
    * The map is read-only, so callers cannot add entries.
    */
   public final Map<String, Object> emptyMap() {
      return MapsKt.emptyMap();
   }
}
