/*
 * Parses one row of the old four-column portfolio cursor into a PortfolioEntry through
 * fromSchema7Cursor. Migration 7 to 8 applies the shared instance to each cursor position, and a
 * null cursor throws before parsing.
 */
package com.renterex.cryptowatch.shared.data;

import android.database.Cursor;

import com.renterex.cryptowatch.shared.model.PortfolioEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PortfolioEntryMapper extends Lambda<PortfolioEntry> implements Function1<Cursor, PortfolioEntry> {
    public static final PortfolioEntryMapper instance = new PortfolioEntryMapper();

    PortfolioEntryMapper() {
        super(1);
    }

    @Override
    public final PortfolioEntry invoke(Cursor it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return PortfolioEntry.Companion.fromSchema7Cursor(it);
    }
}
