package com.renterex.cryptowatch.features.tickerwidget;

import com.renterex.cryptowatch.shared.data.Status;

// Maps Status ordinals to the case indices used by switches over Status.
public final class TickerStateMapping {
   /**
    * Sized to every Status value. A status not assigned below keeps 0, which matches no case.
    */
   public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$data$Status = new int[Status.values().length];

   static {
      $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.LOADING.ordinal()] = 1;
      $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.ERROR.ordinal()] = 2;
      $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.SUCCESS.ordinal()] = 3;
   }
}
