package com.renterex.cryptowatch.features.createalarm;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

import io.reactivex.functions.Consumer;

/**
 * Logs a failed alarm insert along with the alarm; nothing is reported to the UI.
 */
final class InsertAlarmErrorHandler implements Consumer<Throwable> {
   final PriceAlarm alarm;

   @Override
   public final void accept(Throwable throwable) {
      d.a.a_2.b(throwable, "Failed to insert alarm " + this.alarm);
   }

   InsertAlarmErrorHandler(PriceAlarm alarm) {
      this.alarm = alarm;
   }
}
