/*
 * Converts density-independent pixels to physical pixels using the system display density, through
 * one shared INSTANCE.
 */
package com.renterex.cryptowatch.shared.util;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class DpConverter {

    public static final DpConverter INSTANCE = new DpConverter();

    private DpConverter() {
    }

    /**
     * Convert a dp to px
     */
    public final int toPx(int dp) {
        Resources resources = Resources.getSystem();
        Intrinsics.checkExpressionValueIsNotNull(resources, "android.content.res.Resources.getSystem()");
        // Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5, which
        // Math.round turns into 5.
        return Math.round((float) dp * resources.getDisplayMetrics().density);
    }
}
