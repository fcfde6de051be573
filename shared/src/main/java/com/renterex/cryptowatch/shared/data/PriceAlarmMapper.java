/*
 * Parses one price_alarm row in the version 10 layout into a PriceAlarm. Migration 10 to 11
 * applies the shared instance to each cursor position, and a null cursor throws before parsing.
 */
package com.renterex.cryptowatch.shared.data;

import android.database.Cursor;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PriceAlarmMapper extends Lambda<PriceAlarm> implements Function1<Cursor, PriceAlarm> {
    public static final PriceAlarmMapper instance = new PriceAlarmMapper();

    PriceAlarmMapper() {
        super(1);
    }

    @Override
    public final PriceAlarm invoke(Cursor it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return PriceAlarm.Companion.fromSchema10Cursor(it);
    }
}
