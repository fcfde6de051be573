package com.renterex.cryptowatch.shared.di;

import b.e.a.a_2;
import b.e.b.k;

import java.util.List;

import org.b.b_2;

public final class BindingListProvider extends k implements a_2 {
   final b_2 $registry;
   final b.g.b_2 $type;

   /**
    * Built for the OkHttpClient lookup; it only stores the registry and type and reads nothing
    * until invoke runs.
    */
   public BindingListProvider(b_2 registry, b.g.b_2 type) {
      super(0);
      this.$registry = registry;
      this.$type = type;
   }

   @Override
   public Object invoke() {
      return this.bindings();
   }

   // Looks up the bindings registered for the requested type.
   public final List<org.b.b.a.a_2<?>> bindings() {
      return this.$registry.a().a(this.$type);
   }
}
