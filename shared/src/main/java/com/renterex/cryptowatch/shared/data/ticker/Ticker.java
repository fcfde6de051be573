/*
 * Holds one immutable price reading for a currency on an exchange, with a coinMarketCapId string,
 * an optional 24-hour percent change and an optional USD volume, and can pass through a Parcel.
 * The constructor rejects a null currency, exchange or id, and copy, copy$default and
 * TickerCreator all build through it, so those three fields stay non-null. writeToParcel stores
 * enums by name and nullable doubles behind an int flag, and TickerCreator reads them back in the
 * same order. formatPrice turns the price into display text prefixed by the currency symbol.
 */
package com.renterex.cryptowatch.shared.data.ticker;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.util.PairSymbolFormatter;
import com.renterex.cryptowatch.shared.util.UiExtensionsKt;

public final class Ticker implements Parcelable {
    public static final TickerCompanion COMPANION = new TickerCompanion(null);
    public static final Creator CREATOR = new TickerCreator();
    private final Currency currency;
    private final Exchange exchange;
    private final String coinMarketCapId;
    private final double price;
    private final Double percentChange24h;
    private final Double usdVolume24h;

    public final double getPrice() {
        return this.price;
    }

    public final Double getPercentChange24h() {
        return this.percentChange24h;
    }

    public final Double getUsdVolume24h() {
        return this.usdVolume24h;
    }

    /**
     * SAT prices are cast to int, which drops the fraction toward zero: a price of 1234.9 prints
     * as the symbol followed by 1234. Other currencies get the number of decimals that
     * PairSymbolFormatter picks for this price.
     */
    public final String formatPrice() {
        String formatted;
        if (this.currency == Currency.SAT) {
            formatted = this.currency.getSymbol() + (int) this.price;
            return formatted;
        } else {
            formatted = this.currency.getSymbol() + UiExtensionsKt.formatDecimal(this.price, PairSymbolFormatter.INSTANCE.decimalPlacesFor(this.price));
            return formatted;
        }
    }

    public Ticker(Currency currency, Exchange exchange, String coinMarketCapId, double price, Double percentChange24h, Double usdVolume24h) {
        super();
        // Each check throws when its argument is null, so a Ticker is never built with a missing
        // currency, exchange or id.
        Intrinsics.checkParameterIsNotNull(currency, "currency");
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        Intrinsics.checkParameterIsNotNull(coinMarketCapId, "coinMarketCapId");
        this.currency = currency;
        this.exchange = exchange;
        this.coinMarketCapId = coinMarketCapId;
        this.price = price;
        this.percentChange24h = percentChange24h;
        this.usdVolume24h = usdVolume24h;
    }

    /**
     * Returns a new instance and leaves this one unchanged; the same null checks run again in the
     * constructor.
     */
    public final Ticker copy(Currency currency, Exchange exchange, String coinMarketCapId, double price, Double percentChange24h, Double usdVolume24h) {
        Intrinsics.checkParameterIsNotNull(currency, "currency");
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        Intrinsics.checkParameterIsNotNull(coinMarketCapId, "coinMarketCapId");
        return new Ticker(currency, exchange, coinMarketCapId, price, percentChange24h, usdVolume24h);
    }

    // Takes each argument whose bit is set in the mask from the given ticker instead.
    public static Ticker copy$default(Ticker ticker, Currency currency, Exchange exchange, String coinMarketCapId, double price, Double percentChange24h, Double usdVolume24h, int mask, Object marker) {
        // Bits follow parameter order, from 1 for currency up to 32 for usdVolume24h. For example,
        // mask 24 (8 | 16) keeps the old price and percent change and takes the other four values
        // from the arguments. The marker is ignored.
        if ((mask & 1) != 0) {
            currency = ticker.currency;
        }

        if ((mask & 2) != 0) {
            exchange = ticker.exchange;
        }

        if ((mask & 4) != 0) {
            coinMarketCapId = ticker.coinMarketCapId;
        }

        if ((mask & 8) != 0) {
            price = ticker.price;
        }

        if ((mask & 16) != 0) {
            percentChange24h = ticker.percentChange24h;
        }

        if ((mask & 32) != 0) {
            usdVolume24h = ticker.usdVolume24h;
        }

        return ticker.copy(currency, exchange, coinMarketCapId, price, percentChange24h, usdVolume24h);
    }

    public String toString() {
        return "Ticker(currency=" + this.currency + ", exchange=" + this.exchange + ", coinMarketCapId=" + this.coinMarketCapId + ", price=" + this.price + ", percentChange24h=" + this.percentChange24h + ", usdVolume24h=" + this.usdVolume24h + ")";
    }

    /**
     * Combines the six fields in declaration order, multiplying the running result by 31 before
     * adding each next field. The price contributes its 64 bits folded to 32, and a null field
     * contributes 0.
     */
    public int hashCode() {
        Currency currency = this.currency;
        int result = (currency != null ? currency.hashCode() : 0) * 31;
        Exchange exchange = this.exchange;
        result = (result + (exchange != null ? exchange.hashCode() : 0)) * 31;
        String coinMarketCapId = this.coinMarketCapId;
        result = (result + (coinMarketCapId != null ? coinMarketCapId.hashCode() : 0)) * 31;
        long bits = Double.doubleToLongBits(this.price);
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        Double value = this.percentChange24h;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.usdVolume24h;
        return result + (value != null ? value.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Ticker) {
                Ticker ticker = (Ticker) o;
                // Double.compare treats two NaN prices as equal and treats 0.0 and -0.0 as
                // different, which matches the bit-based price hash in hashCode.
                if (Intrinsics.areEqual(this.currency, ticker.currency) && Intrinsics.areEqual(this.exchange, ticker.exchange) && Intrinsics.areEqual((Object) this.coinMarketCapId, (Object) ticker.coinMarketCapId) && Double.compare(this.price, ticker.price) == 0 && Intrinsics.areEqual(this.percentChange24h, ticker.percentChange24h) && Intrinsics.areEqual(this.usdVolume24h, ticker.usdVolume24h)) {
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
        // Enums go in by name rather than ordinal, and TickerCreator looks them up with
        // Enum.valueOf, which throws for a name that is not a constant.
        parcel.writeString(this.currency.name());
        parcel.writeString(this.exchange.name());
        parcel.writeString(this.coinMarketCapId);
        parcel.writeDouble(this.price);
        Double value = this.percentChange24h;
        // Each nullable double is written as an int flag, 1 or 0, followed by the value only when
        // the flag is 1.
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeDouble(value);
        } else {
            parcel.writeInt(0);
        }

        value = this.usdVolume24h;
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeDouble(value);
        } else {
            parcel.writeInt(0);
        }

    }

    /**
     * Holds no members; the public constructor takes a marker it ignores and delegates to the
     * private one.
     */
    public static final class TickerCompanion {

        private TickerCompanion() {
        }

        public TickerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class TickerCreator implements Creator {
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Reads happen in exactly the order writeToParcel wrote them. A null string here makes
            // Enum.valueOf throw, and a null id makes the constructor throw.
            Currency currency = Enum.valueOf(Currency.class, in.readString());
            Exchange exchange = Enum.valueOf(Exchange.class, in.readString());
            String coinMarketCapId = in.readString();
            double price = in.readDouble();
            Double percentChange24h;
            if (in.readInt() != 0) {
                percentChange24h = in.readDouble();
            } else {
                percentChange24h = null;
            }

            Double usdVolume24h;
            if (in.readInt() != 0) {
                usdVolume24h = in.readDouble();
            } else {
                usdVolume24h = null;
            }

            return new Ticker(currency, exchange, coinMarketCapId, price, percentChange24h, usdVolume24h);
        }

        public final Object[] newArray(int size) {
            return new Ticker[size];
        }
    }
}
