/*
 * Completion callback for an alarm insert; it writes a debug log line naming the alarm it was
 * constructed with.
 */
package com.renterex.cryptowatch.features.alarm;

import io.reactivex.functions.Action;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

import timber.log.Timber;

final class InsertSuccessAction implements Action {
   final PriceAlarm alarm;

   @Override
   public final void run() {
      Timber.d("Successfully inserted alarm " + this.alarm);
   }

   InsertSuccessAction(PriceAlarm alarm) {
      this.alarm = alarm;
   }
}
