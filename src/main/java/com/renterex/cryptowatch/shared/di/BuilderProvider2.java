/*
 * Lazily lists the bean definitions that the captured KoinContext holds for the captured KClass;
 * BitstampServiceProvider passes one, built for Retrofit.Builder, to resolveInstance.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.koin.KoinContext;
import org.koin.core.bean.BeanDefinition;
import kotlin.reflect.KClass;

public final class BuilderProvider2 extends Lambda implements Function0 {
   final KoinContext $registry;
   final KClass $type;

   public BuilderProvider2(KoinContext registry, KClass type) {
      super(0);
      this.$registry = registry;
      this.$type = type;
   }

   @Override
   public Object invoke() {
      return this.builder();
   }

   /**
    * The list comes straight from searchAll, with no filtering or caching.
    */
   public final List<BeanDefinition<?>> builder() {
      return this.$registry.getBeanRegistry().searchAll(this.$type);
   }
}
