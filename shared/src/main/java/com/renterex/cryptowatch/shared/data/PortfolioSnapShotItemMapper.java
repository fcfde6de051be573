/*
 * Parses one row of the old portfolio_snapshot_item cursor into a PortfolioSnapShotItem through
 * fromSchema7Cursor. Migration 7 to 8 applies the single shared instance to each cursor position,
 * and a null cursor throws before parsing.
 */
package com.renterex.cryptowatch.shared.data;

import android.database.Cursor;

import com.renterex.cryptowatch.shared.model.PortfolioSnapShotItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PortfolioSnapShotItemMapper extends Lambda<PortfolioSnapShotItem> implements Function1<Cursor, PortfolioSnapShotItem> {
    public static final PortfolioSnapShotItemMapper instance = new PortfolioSnapShotItemMapper();

    PortfolioSnapShotItemMapper() {
        super(1);
    }

    @Override
    public final PortfolioSnapShotItem invoke(Cursor it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return PortfolioSnapShotItem.Companion.fromSchema7Cursor(it);
    }
}
