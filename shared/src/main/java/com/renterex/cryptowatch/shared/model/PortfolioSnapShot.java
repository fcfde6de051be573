/*
 * A Room entity for table portfolio_snapshot that records a portfolio's total at one moment, in
 * BTC and in a chosen fiat currency. Room persists the scalar fields, while the per-coin breakdown
 * lives in PortfolioSnapShotItem rows that point back at this id. The items list is held in memory
 * only and must be attached with setItems after loading.
 */
package com.renterex.cryptowatch.shared.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

@Entity(tableName = "portfolio_snapshot")
public final class PortfolioSnapShot {

    /**
     * With autoGenerate, an id of 0 counts as unset, and Room assigns a fresh row id on insert.
     * Objects built here keep 0 until then.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    /** Timestamp in millis */
    private long timestamp;

    /**
     * Non-null in the table, so both constructors give it a value before Room or any caller can
     * read it.
     */
    @ColumnInfo(name = "fiat_currency")
    @NonNull
    private Currency fiatCurrency;

    @ColumnInfo(name = "btc_value")
    private double btcValue;

    @ColumnInfo(name = "fiat_value")
    private double fiatValue;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getBtcValue() {
        return this.btcValue;
    }

    public void setBtcValue(double btcValue) {
        this.btcValue = btcValue;
    }

    public double getFiatValue() {
        return this.fiatValue;
    }

    public void setFiatValue(double fiatValue) {
        this.fiatValue = fiatValue;
    }

    @NotNull
    public final Currency getFiatCurrency() {
        return this.fiatCurrency;
    }

    public final void setFiatCurrency(@NotNull Currency fiatCurrency) {
        Intrinsics.checkParameterIsNotNull(fiatCurrency, "<set-?>");
        this.fiatCurrency = fiatCurrency;
    }

    @Ignore
    @Nullable
    private List<PortfolioSnapShotItem> items;

    @Ignore
    @Nullable
    public final List<PortfolioSnapShotItem> getItems() {
        return this.items;
    }

    public final void setItems(@Nullable List<PortfolioSnapShotItem> items) {
        this.items = items;
    }

    /**
     * The no-argument constructor defaults the currency to USD and stamps the current time in
     * millis. Setters can replace both values afterwards.
     */
    public PortfolioSnapShot() {
        this.fiatCurrency = Currency.USD;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Timestamp is taken at construction, not at insert, so a delay before saving shifts nothing.
     * The id stays 0 until Room assigns one.
     */
    public PortfolioSnapShot(double btcValue, double fiatValue, @NotNull Currency fiatCurrency) {
        Intrinsics.checkParameterIsNotNull(fiatCurrency, "fiatCurrency");
        this.timestamp = System.currentTimeMillis();
        this.btcValue = btcValue;
        this.fiatValue = fiatValue;
        this.fiatCurrency = fiatCurrency;
    }
}
