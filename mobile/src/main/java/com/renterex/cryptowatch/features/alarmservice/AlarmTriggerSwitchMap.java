/*
 * Maps each PriceAlarm.AlarmTrigger ordinal to a small case number, ABOVE to 1 and BELOW to 2, so
 * a switch can branch on an int; any other constant's slot stays 0.
 */
package com.renterex.cryptowatch.features.alarmservice;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

/**
 * Ordinal lookup table for switches over {@link PriceAlarm.AlarmTrigger}
 */
public final class AlarmTriggerSwitchMap {
    public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$model$PriceAlarm$AlarmTrigger = new int[PriceAlarm.AlarmTrigger.values().length];

    static {
        $SwitchMap$com$renterex$cryptowatch$shared$model$PriceAlarm$AlarmTrigger[PriceAlarm.AlarmTrigger.ABOVE.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$shared$model$PriceAlarm$AlarmTrigger[PriceAlarm.AlarmTrigger.BELOW.ordinal()] = 2;
    }
}
