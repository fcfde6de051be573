/*
 * Holds two int tables with identical contents that map Status ordinals to case numbers: LOADING
 * to 1, ERROR to 2 and SUCCESS to 3.
 */
package com.renterex.cryptowatch.features.detail;

import com.renterex.cryptowatch.shared.data.Status;

/**
 * Ordinal lookup tables for switches over {@link Status}
 */
public final class DetailStatusSwitchMap {
    public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$data$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$data$Status$;

    static {
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.SUCCESS.ordinal()] = 3;
        // The second table is created in the static block after the first is filled, sized by the
        // Status value count so every ordinal indexes it.
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status$ = new int[Status.values().length];
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status$[Status.SUCCESS.ordinal()] = 3;
    }
}
