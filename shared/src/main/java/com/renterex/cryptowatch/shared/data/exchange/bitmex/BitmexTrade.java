/*
 * Holds one trade record that Gson maps from the JSON keys symbol, side, size, price and id, and
 * exposes its price through PriceQuote with no 24-hour change. The seven-argument constructor
 * replaces arguments with defaults picked by a bit mask. The no-argument constructor uses that
 * mask to build an instance with every field at its default. equals, hashCode and toString all
 * cover the same five fields.
 */
package com.renterex.cryptowatch.shared.data.exchange.bitmex;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BitmexTrade implements PriceQuote {

    @SerializedName("symbol")
    private final String symbol;
    @SerializedName("side")
    private final String side;
    @SerializedName("size")
    private final int size;
    @SerializedName("price")
    private final double price;
    @SerializedName("id")
    private final long id;

    public BitmexTrade(String symbol, String side, int size, double spotPrice, long id) {
        this.symbol = symbol;
        this.side = side;
        this.size = size;
        this.price = spotPrice;
        this.id = id;
    }

    public final String getSide() {
        return this.side;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public BitmexTrade(String symbol, String side, int size, double spotPrice, long id, int mask, DefaultConstructorMarker marker) {
        // The bits map in order: 1 symbol, 2 side, 4 size, 8 price, 16 id. For example, a mask of
        // 6 (2 + 4) resets only side and size. The marker argument is never read.
        this((mask & 1) != 0 ? "" : symbol,
                (mask & 2) != 0 ? "" : side,
                (mask & 4) != 0 ? 0 : size,
                (mask & 8) != 0 ? 0.0 : spotPrice,
                (mask & 16) != 0 ? 0L : id);
    }

    public double getPrice() {
        return this.price;
    }

    public BitmexTrade() {
        // 31 is 1 + 2 + 4 + 8 + 16, so all five bits are set and each null or zero argument here
        // is replaced by its default.
        this(null, null, 0, 0.0d, 0, 31, null);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BitmexTrade) {
                BitmexTrade bitmexTrade = (BitmexTrade) obj;
                if (Intrinsics.areEqual(this.symbol, bitmexTrade.symbol) && Intrinsics.areEqual(this.side, bitmexTrade.side)) {
                    // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0.
                    // This matches the bit-level doubleToLongBits hash below, so equal objects get
                    // equal hash codes.
                    if ((this.size == bitmexTrade.size) && Double.compare(this.price, bitmexTrade.price) == 0) {
                        if (this.id == bitmexTrade.id) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public Double get24HourChange() {
        return null;
    }

    public int hashCode() {
        int i = 0;
        String str = this.symbol;
        // A null string hashes as 0, and the running total is multiplied by 31 before each next
        // field is added.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.side;
        if (str2 != null) {
            i = str2.hashCode();
        }
        hashCode = (((hashCode + i) * 31) + this.size) * 31;
        // The double and the long id are each folded into an int by XORing their upper and lower
        // 32 bits.
        long doubleToLongBits = Double.doubleToLongBits(this.price);
        i = (hashCode + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31;
        long j = this.id;
        return i + ((int) (j ^ (j >>> 32)));
    }

    public String toString() {
        return "BitmexTicker(symbol=" + this.symbol + ", side=" + this.side + ", size=" + this.size + ", spotPrice=" + this.price + ", id=" + this.id + ")";
    }
}
