/*
 * Creates a new CompositeDisposable on each invoke. The view model's Lazy keeps the single
 * instance that collects its subscriptions and is disposed in onCleared.
 */
package com.renterex.cryptowatch.features.createalarm;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DisposablesFactory extends Lambda implements Function0 {
   public static final DisposablesFactory INSTANCE = new DisposablesFactory();

   public final CompositeDisposable createDisposables() {
      return new CompositeDisposable();
   }

   DisposablesFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.createDisposables();
   }
}
