/*
 * Zero-argument function object that, when invoked, searches the captured KoinContext's bean
 * registry for all definitions of the captured KClass; RetrofitBuilderProvider creates one with
 * the Gson class.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;
import kotlin.reflect.KClass;

public final class BindingListProvider2 extends Lambda implements Function0 {
   final KoinContext $registry;
   final KClass $type;

   public BindingListProvider2(KoinContext registry, KClass type) {
      super(0);
      this.$registry = registry;
      this.$type = type;
   }

   @Override
   public Object invoke() {
      return this.bindings();
   }

   public final List<BeanDefinition<?>> bindings() {
      // Nothing is cached, so each call repeats the search.
      return this.$registry.getBeanRegistry().searchAll(this.$type);
   }
}
