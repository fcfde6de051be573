/*
 * Fills a lookup table by Status ordinal so that a switch can branch on LOADING as 1, ERROR as 2
 * and SUCCESS as 3.
 */
package com.renterex.cryptowatch.features.portfolio;

import com.renterex.cryptowatch.shared.data.Status;

// Maps resource status ordinals to switch case indexes
public final class ResourceStatusMapping {
    /**
     * Sized to all Status constants; any constant not set below keeps 0.
     */
    public static final int[] $SwitchMap$com$renterex$cryptowatch$shared$data$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$renterex$cryptowatch$shared$data$Status[Status.SUCCESS.ordinal()] = 3;
    }
}
