/*
 * A Room entity for one coin's holding inside a portfolio snapshot: the coin's coinmarketcap id,
 * name and symbol, the amount held and its BTC value, tied to the parent row by snapshot_id. The
 * Companion builds items in two ways: from a live PortfolioEntry when a snapshot is taken, and
 * from a raw Cursor row of an older layout, resolving the coin through CoinType. getCoin resolves
 * the coin again on every call.
 */
package com.renterex.cryptowatch.shared.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.database.Cursor;
import android.support.annotation.NonNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.coin.CoinType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Deleting a PortfolioSnapShot row deletes all its items through CASCADE, so items never outlive
 * their snapshot.
 */
@Entity(tableName = "portfolio_snapshot_item",
        foreignKeys = {@ForeignKey(entity = PortfolioSnapShot.class,
                        parentColumns = "id",
                        childColumns = "snapshot_id",
                        onDelete = ForeignKey.CASCADE)})
public final class PortfolioSnapShotItem {

    // Single shared instance built with the marker constructor. The static from method delegates
    // to it.
    public static final Companion Companion = new Companion(null);

    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "snapshot_id")
    private long snapshotId;

    // The empty-string defaults keep these non-null columns filled between the no-argument
    // constructor and the setters.
    @NonNull
    @ColumnInfo(name = "coinmarketcap_id")
    private String coinMarketCapId = "";

    @NonNull
    @ColumnInfo(name = "name")
    private String name = "";

    @NonNull
    @ColumnInfo(name = "symbol")
    private String symbol = "";

    @ColumnInfo(name = "btc_value")
    private double btcValue;

    private double amount;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSnapshotId() {
        return this.snapshotId;
    }

    public void setSnapshotId(long snapshotId) {
        this.snapshotId = snapshotId;
    }

    @NotNull
    public final String getCoinMarketCapId() {
        return this.coinMarketCapId;
    }

    public final void setCoinMarketCapId(@NotNull String coinMarketCapId) {
        Intrinsics.checkParameterIsNotNull(coinMarketCapId, "<set-?>");
        this.coinMarketCapId = coinMarketCapId;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    @NotNull
    public final String getSymbol() {
        return this.symbol;
    }

    public final void setSymbol(@NotNull String symbol) {
        Intrinsics.checkParameterIsNotNull(symbol, "<set-?>");
        this.symbol = symbol;
    }

    public double getBtcValue() {
        return this.btcValue;
    }

    public void setBtcValue(double btcValue) {
        this.btcValue = btcValue;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Ignore
    private CoinType coin;

    private void setCoin(CoinType coin) {
        this.coin = coin;
    }

    // The result is not cached. Each call resolves coinMarketCapId again through
    // CoinType.Companion.findByCoinMarketCapId.
    @Ignore
    public final CoinType getCoin() {
        return CoinType.Companion.findByCoinMarketCapId(this.coinMarketCapId);
    }


    public PortfolioSnapShotItem() { }

    // The argument order puts amount before btcValue, unlike the field order, so callers must pass
    // them in this order. For example, (3, "x", "n", "s", 2.0, 0.5) stores amount 2.0 and btcValue
    // 0.5.
    public PortfolioSnapShotItem(long snapshotId, @NonNull String coinMarketCapId, @NonNull String name, @NonNull String symbol, double amount, double btcValue) {
        Intrinsics.checkParameterIsNotNull(coinMarketCapId, "coinMarketCapId");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(symbol, "symbol");
        this.snapshotId = snapshotId;
        this.btcValue = btcValue;
        this.amount = amount;
        this.coinMarketCapId = coinMarketCapId;
        this.name = name;
        this.symbol = symbol;
    }

    @Override
    @NotNull
    public String toString() {
        // Quotes the three text fields and prints the numbers raw, which makes an empty id or name
        // visible as ''.
        return "PortfolioSnapShotItem(id=" + this.id + ", snapshotId=" + this.snapshotId + ", coinMarketCapId='" + this.coinMarketCapId + "', name='" + this.name + "', symbol='" + this.symbol + "', btcValue=" + this.btcValue + ", amount=" + this.amount + ")";
    }

    // Static form of Companion.from, as @JvmStatic gives it, for Kotlin callers
    public static PortfolioSnapShotItem from(long snapshotId, PortfolioEntry item) {
        return Companion.from(snapshotId, item);
    }

    public static final class Companion {

        /**
         * Reads the columns by position: 0 is the id, 1 is the snapshot id, 2 is the coin id, 3 is
         * btcValue and 4 is amount. Name, symbol and the stored coin id come from the matched
         * CoinType, so the stored id becomes coin.getSlug(). A row whose coin id matches no
         * CoinType yields null, and the caller must skip it. Example: a row (7, 3, "x", 0.5, 2.0)
         * with a match gives id 7, snapshotId 3, btcValue 0.5 and amount 2.0.
         */
        @Nullable
        public final PortfolioSnapShotItem fromSchema7Cursor(@NotNull Cursor c) {
            Intrinsics.checkParameterIsNotNull(c, "c");
            CoinType coin = CoinType.Companion.findByCoinMarketCapId(c.getString(2));
            if (coin != null) {
                PortfolioSnapShotItem item = new PortfolioSnapShotItem(
                        c.getLong(1),
                        coin.getSlug(),
                        coin.getCoinName(),
                        coin.getSymbol(),
                        c.getDouble(4),
                        c.getDouble(3));

                // The constructor takes no id, so the old row id is set afterwards to keep it
                // across the copy.
                item.setId(c.getLong(0));

                return item;
            } else {
                return null;
            }
        }

        private Companion() { }

        /**
         * Only this constructor is reachable from outside, and it is used to create the shared
         * Companion field.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The entry's price is stored as btcValue and its amount as amount. The id stays 0, so
         * Room gives the item a new id on insert.
         */
        @NotNull
        public final PortfolioSnapShotItem from(long snapshotId, @NotNull PortfolioEntry item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            return new PortfolioSnapShotItem(
                    snapshotId,
                    item.getCoinMarketCapId(),
                    item.getName(),
                    item.getSymbol(),
                    item.getAmount(),
                    item.getPrice());
        }

    }

}
