/*
 * Completion callback for an alarm update; it writes a debug log line naming the alarm it was
 * constructed with.
 */
package com.renterex.cryptowatch.features.alarm;

import io.reactivex.functions.Action;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

import timber.log.Timber;

final class UpdateSuccessAction implements Action {
   final PriceAlarm alarm;

   @Override
   public final void run() {
      Timber.d("Successfully updated alarm " + this.alarm);
   }

   UpdateSuccessAction(PriceAlarm alarm) {
      this.alarm = alarm;
   }
}
