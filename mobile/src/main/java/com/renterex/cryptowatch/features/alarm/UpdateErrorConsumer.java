/*
 * Error callback for an alarm update; it logs the throwable together with the alarm it was
 * constructed with.
 */
package com.renterex.cryptowatch.features.alarm;

import io.reactivex.functions.Consumer;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

import timber.log.Timber;

final class UpdateErrorConsumer<T> implements Consumer<Throwable> {
   final PriceAlarm alarm;

   @Override
   public final void accept(Throwable it) {
      Timber.e(it, "Failed to update alarm " + this.alarm);
   }

   UpdateErrorConsumer(PriceAlarm alarm) {
      this.alarm = alarm;
   }
}
