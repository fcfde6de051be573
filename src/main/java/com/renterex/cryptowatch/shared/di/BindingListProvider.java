/*
 * Wraps a registry lookup as a zero-argument function: invoke searches the captured KoinContext's
 * bean registry for every definition of the captured KClass, and RetrofitBuilderProvider creates
 * one for OkHttpClient.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;
import kotlin.reflect.KClass;

public final class BindingListProvider extends Lambda implements Function0 {
   final KoinContext $registry;
   final KClass $type;

   public BindingListProvider(KoinContext registry, KClass type) {
      // Arity 0 matches Function0.
      super(0);
      this.$registry = registry;
      this.$type = type;
   }

   @Override
   public Object invoke() {
      return this.bindings();
   }

   // Looks up the bindings registered for the requested type.
   public final List<BeanDefinition<?>> bindings() {
      return this.$registry.getBeanRegistry().searchAll(this.$type);
   }
}
