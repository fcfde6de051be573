/*
 * Supplies the CompositeDisposable for AlarmViewModel's lazy delegate; invoke delegates to create,
 * which returns a new, empty composite each call.
 */
package com.renterex.cryptowatch.features.alarm;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import io.reactivex.disposables.CompositeDisposable;

final class DisposablesFactory extends Lambda implements Function0 {
   public static final DisposablesFactory INSTANCE = new DisposablesFactory();

   @Override
   public Object invoke() {
      return create();
   }

   public final CompositeDisposable create() {
      return new CompositeDisposable();
   }

   DisposablesFactory() {
      super(0);
   }
}
