package com.renterex.cryptowatch.shared.di;

import b.e.a.a_2;
import b.e.b.k;

import java.util.List;

import org.b.b_2;

/**
 * Built for BittrexServiceProvider's Retrofit.Builder lookup; it reads the registry only when
 * invoked, not when constructed.
 */
public final class BuilderProvider6 extends k implements a_2 {
   final b_2 $registry;
   final b.g.b_2 $type;

   public BuilderProvider6(b_2 registry, b.g.b_2 type) {
      super(0);
      this.$registry = registry;
      this.$type = type;
   }

   @Override
   public Object invoke() {
      return this.builder();
   }

   public final List<org.b.b.a.a_2<?>> builder() {
      return this.$registry.a().a(this.$type);
   }
}
