/*
 * Logs a failed alarm insert together with the alarm it was given. It only logs, so the caller
 * receives no event for the failure.
 */
package com.renterex.cryptowatch.features.createalarm;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

final class InsertAlarmErrorHandler implements Consumer<Throwable> {
   final PriceAlarm alarm;

   @Override
   public final void accept(Throwable throwable) {
      Timber.e(throwable, "Failed to insert alarm " + this.alarm);
   }

   InsertAlarmErrorHandler(PriceAlarm alarm) {
      this.alarm = alarm;
   }
}
