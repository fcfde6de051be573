package com.renterex.cryptowatch.shared.data;

import android.database.Cursor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplier for generateSequence over price_alarm rows. Every element is this same Cursor,
 * positioned on the current row.
 */
final class PriceAlarmCursorSource extends Lambda implements Function0 {
    final Cursor cursor;

    PriceAlarmCursorSource(Cursor cursor) {
        super(0);
        this.cursor = cursor;
    }

    // Returns the cursor moved to its next row, or null once all rows are read.
    public final Cursor nextRow() {
        return cursor.moveToNext() ? cursor : null;
    }

    @Override
    public Object invoke() {
        return nextRow();
    }
}
