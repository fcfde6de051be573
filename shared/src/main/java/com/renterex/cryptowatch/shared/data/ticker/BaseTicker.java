/*
 * Holds an immutable price and an optional 24-hour change as a PriceQuote that can travel in a
 * Parcel. CREATOR rebuilds instances from the field order that writeToParcel uses: the price, an
 * int flag, then the change only when the flag is nonzero. equals and hashCode compare both fields
 * by value, so two tickers with the same numbers act as the same map key.
 */
package com.renterex.cryptowatch.shared.data.ticker;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BaseTicker implements Parcelable, PriceQuote {
    public static final Creator CREATOR = new BaseTickerCreator();
    private final double price;
    private final Double change24h;

    @Override
    public double getPrice() {
        return this.price;
    }

    public Double get24HourChange() {
        return this.change24h;
    }

    public BaseTicker(double price, Double change24h) {
        this.price = price;
        this.change24h = change24h;
    }

    // Default-argument constructor: bit 2 of the mask replaces the change with null.
    public BaseTicker(double price) {
        this(price, null, 2, null);
    }

    /**
     * Only bit 2 of mask is read. For example, mask 2 yields a null change whatever change24h
     * holds, while mask 0 keeps change24h. The marker is ignored.
     */
    public BaseTicker(double price, Double change24h, int mask, DefaultConstructorMarker marker) {
        this(price, (mask & 2) != 0 ? (Double) null : change24h);
    }

    public static final class BaseTickerCreator implements Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Reads must mirror writeToParcel exactly; reading the change without first consuming
            // the flag would shift every later value in the Parcel.
            boolean hasChange = false;
            Intrinsics.checkParameterIsNotNull(in, "in");
            double price = in.readDouble();
            Double change24h;
            if (in.readInt() != 0) {
                hasChange = true;
            }

            if (hasChange) {
                change24h = in.readDouble();
            } else {
                change24h = null;
            }

            return new BaseTicker(price, change24h);
        }

        @Override
        public final Object[] newArray(int size) {
            return new BaseTicker[size];
        }
    }

    public String toString() {
        return "BaseTicker(price=" + this.price + ", change24h=" + this.change24h + ")";
    }

    public int hashCode() {
        // Folds the 64 bits of the price into 32 by XORing the high half onto the low half. It
        // then multiplies by 31 and adds the change's hash, using 0 for a null change.
        long bits = Double.doubleToLongBits(this.price);
        int result = (int) (bits ^ bits >>> 32);
        Double change = this.change24h;
        return result * 31 + (change != null ? change.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BaseTicker) {
                BaseTicker ticker = (BaseTicker) o;
                if (Double.compare(this.price, ticker.price) == 0 && Intrinsics.areEqual(this.change24h, ticker.change24h)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeDouble(this.price);
        Double change = this.change24h;
        if (change != null) {
            parcel.writeInt(1);
            parcel.writeDouble(change);
        } else {
            parcel.writeInt(0);
        }

    }
}
