/*
 * Parses one ticker_widget row in the version 10 layout into a TickerWidgetConfig. Migration 10 to
 * 11 applies the single shared instance to each cursor position, and a null cursor throws before
 * parsing.
 */
package com.renterex.cryptowatch.shared.data;

import android.database.Cursor;

import com.renterex.cryptowatch.shared.model.TickerWidgetConfig;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TickerWidgetConfigMapper extends Lambda<TickerWidgetConfig> implements Function1<Cursor, TickerWidgetConfig> {
    public static final TickerWidgetConfigMapper instance = new TickerWidgetConfigMapper();

    TickerWidgetConfigMapper() {
        super(1);
    }

    @Override
    public final TickerWidgetConfig invoke(Cursor it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return TickerWidgetConfig.Companion.fromSchema10Cursor(it);
    }
}
