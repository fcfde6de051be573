/*
 * Holds three int tables that turn enum ordinals into case numbers for switches: Status LOADING,
 * ERROR and SUCCESS map to 1, 2 and 3; PriceAlarm.AlarmTrigger ABOVE and BELOW map to 1 and 2; and
 * ToggleView.Selection LEFT and RIGHT map to 1 and 2.
 */
package com.renterex.cryptowatch.features.createalarm;

import com.renterex.cryptowatch.features.detail.widget.ToggleView;
import com.renterex.cryptowatch.shared.data.Status;
import com.renterex.cryptowatch.shared.model.PriceAlarm;

/**
 * Ordinal lookup tables for switches over status, alarm trigger and toggle side
 */
public final class CreateAlarmSwitchMap {
    public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$data$Status = new int[Status.values().length];
    /**
     * Assigned in the static block; like the first, each table is sized by its enum's value count
     * so every ordinal is a valid index, and unlisted constants keep 0.
     */
    public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$model$PriceAlarm$AlarmTrigger;
    public static final int[] $SwitchMap$com$renterex$cryptowatch$features$detail$widget$ToggleView$Side;

    static {
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.SUCCESS.ordinal()] = 3;
        $SwitchMap$com$renterex$cryptowatch$shared$model$PriceAlarm$AlarmTrigger = new int[PriceAlarm.AlarmTrigger.values().length];
        $SwitchMap$com$renterex$cryptowatch$shared$model$PriceAlarm$AlarmTrigger[PriceAlarm.AlarmTrigger.ABOVE.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$shared$model$PriceAlarm$AlarmTrigger[PriceAlarm.AlarmTrigger.BELOW.ordinal()] = 2;
        // This table is sized and indexed by ToggleView.Selection ordinals, whatever its field
        // name says.
        $SwitchMap$com$renterex$cryptowatch$features$detail$widget$ToggleView$Side = new int[ToggleView.Selection.values().length];
        $SwitchMap$com$renterex$cryptowatch$features$detail$widget$ToggleView$Side[ToggleView.Selection.LEFT.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$features$detail$widget$ToggleView$Side[ToggleView.Selection.RIGHT.ordinal()] = 2;
    }
}
