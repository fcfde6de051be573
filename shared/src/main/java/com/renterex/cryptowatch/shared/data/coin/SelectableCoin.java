/*
 * Represents a coin the user can pick, with a CoinMarketCap id, a display name, a symbol and an
 * optional price, and moves it between Android components through Parcel and into JSON through
 * Gson. Instances come from two companion factories: one builds from a built-in coin type with no
 * price, and one builds from a fetched ticker with its BTC price. Identity rests on the id alone,
 * so sets and distinct collapse coins with the same id whatever their name or price. Parcel
 * writing and reading must keep the same field order.
 */
package com.renterex.cryptowatch.shared.data.coin;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.R;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;
import com.google.gson.annotations.SerializedName;

public final class SelectableCoin implements Parcelable {
    public static final Companion Companion = new Companion(null);
    public static final android.os.Parcelable.Creator<SelectableCoin> CREATOR = new Creator();
    /**
     * Gson stores the three text fields under the short keys b, c and d, so changing a key stops
     * JSON written with the old key from being read into that field.
     */
    @SerializedName("b")
    private final String coinMarketCapId;
    @SerializedName("c")
    private final String name;
    @SerializedName("d")
    private final String symbol;
    /**
     * Marked transient, so Gson neither writes nor reads the price; it is kept only in memory and
     * through the parcel.
     */
    private final transient Double price;

    public final String getCoinMarketCapId() {
        return this.coinMarketCapId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final Double getPrice() {
        return this.price;
    }

    /**
     * Rebuilds a coin by reading the parcel in the exact order writeToParcel wrote it. Java
     * evaluates constructor arguments left to right, which keeps id, name and symbol in sequence
     * before the flag and the double.
     */
    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // The price is written behind a presence flag because it may be null
            return new SelectableCoin(in.readString(), in.readString(), in.readString(),
                    in.readInt() != 0 ? Double.valueOf(in.readDouble()) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new SelectableCoin[size];
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final SelectableCoin fromCoin(CoinType coin) {
            Intrinsics.checkParameterIsNotNull(coin, "coin");
            // The coin type's slug becomes the id, and the price is left null.
            return new SelectableCoin(coin.getSlug(), coin.getCoinName(), coin.getSymbol(), null);
        }

        public final SelectableCoin fromTicker(CoinMarketCapTicker ticker) {
            Intrinsics.checkParameterIsNotNull(ticker, "ticker");
            // The ticker's BTC price is boxed, so coins made from tickers always carry a non-null
            // price.
            return new SelectableCoin(ticker.getId(), ticker.getName(), ticker.getSymbol(), Double.valueOf(ticker.getPrice_btc()));
        }
    }

    // Static forms of the companion's factories, as @JvmStatic gives them, for Kotlin callers
    public static SelectableCoin fromCoin(CoinType coin) { return Companion.fromCoin(coin); }

    public static SelectableCoin fromTicker(CoinMarketCapTicker ticker) { return Companion.fromTicker(ticker); }

    public SelectableCoin(String coinMarketCapId, String name, String symbol, Double price) {
        super();
        Intrinsics.checkParameterIsNotNull(coinMarketCapId, "coinMarketCapId");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(symbol, "symbol");
        this.coinMarketCapId = coinMarketCapId;
        this.name = name;
        this.symbol = symbol;
        this.price = price;
    }

    /**
     * Passing mask 8 sends the call through the four-argument path with a price of 0.0, so coins
     * made this way have a zero price, not null.
     */
    public SelectableCoin(String coinMarketCapId, String name, String symbol) {
        this(coinMarketCapId, name, symbol, null, 8, null);
    }

    // Default-argument constructor: bit 8 of the mask selects a price of 0.0
    public SelectableCoin(String coinMarketCapId, String name, String symbol, Double price, int mask, DefaultConstructorMarker marker) {
        this(coinMarketCapId, name, symbol, (mask & 8) != 0 ? Double.valueOf(0.0) : price);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        return builder.append(this.name).append(" - ").append(this.symbol).toString();
    }

    // Falls back to the generic coin icon when no specific icon is available
    public final int getIconRes(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        CoinType coinType = CoinType.Companion.findByCoinMarketCapId(this.coinMarketCapId);
        int res = coinType != null ? coinType.getFallbackIconId(context) : 0;
        // A missing coin type and an icon id of zero or less both end in the generic drawable.
        return res > 0 ? res : R.drawable.generic_coin;
    }

    @Override
    public boolean equals(Object other) {
        // Only the id is compared, which matches hashCode; two coins with equal ids but different
        // names or prices are equal.
        return other instanceof SelectableCoin && Intrinsics.areEqual((Object) ((SelectableCoin) other).coinMarketCapId, (Object) this.coinMarketCapId);
    }

    @Override
    public int hashCode() {
        return this.coinMarketCapId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.coinMarketCapId);
        parcel.writeString(this.name);
        parcel.writeString(this.symbol);
        // A flag int of 1 followed by the double marks a present price, and a lone 0 marks null;
        // createFromParcel reads the flag to decide whether a double follows.
        boolean hasPrice = false;
        Double price = this.price;
        if (price != null) {
            hasPrice = true;
        }

        if (hasPrice) {
            parcel.writeInt(1);
            parcel.writeDouble(price);
        } else {
            parcel.writeInt(0);
        }

    }
}
