/*
 * Stores one ticker complication's settings (an id, a coin, an exchange and a currency) as a Room
 * entity in the ticker_complication table, keyed by the id, and makes it Parcelable. writeToParcel
 * writes a marker and then the four values, and CREATOR reads them back in the same order. The
 * no-arg constructor defaults the exchange to CoinMarketCap and the currency to USD but leaves
 * coin null until it is assigned.
 */
package com.renterex.cryptowatch.shared.data.complication;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.model.Currency;

/**
 * Data class for a ticker complication.
 */
@Entity(tableName = "ticker_complication")
public final class TickerComplication implements Parcelable {

    @PrimaryKey
    @ColumnInfo(name = "id")
    private int complicationId;

    public int getComplicationId() {
        return complicationId;
    }

    public void setComplicationId(int id) {
        this.complicationId = id;
    }

    /**
     * This is public with no setter, so the creator assigns it directly.
     */
    public SelectableCoin coin;

    public SelectableCoin getCoin() {
        SelectableCoin selectedCoin = this.coin;
        if (selectedCoin == null) {
            // Throws UninitializedPropertyAccessException while coin is still null, for example
            // after the no-arg constructor when nothing has been assigned.
            Intrinsics.throwUninitializedPropertyAccessException("coin");
        }
        return selectedCoin;
    }

    private Exchange exchange;

    public void setExchange(Exchange exchange) {
        // A null argument throws here instead of being stored.
        Intrinsics.checkParameterIsNotNull(exchange, "<set-?>");
        this.exchange = exchange;
    }


    public Exchange getExchange() {
        return this.exchange;
    }

    private Currency currency;

    public void setCurrency(Currency currency) {
        Intrinsics.checkParameterIsNotNull(currency, "<set-?>");
        this.currency = currency;
    }

    public Currency getCurrency() {
        return this.currency;
    }

    /**
     * Null coin, exchange or currency throws, while any int is accepted as the id.
     */
    public TickerComplication(int complicationId,
                              SelectableCoin coin,
                              Exchange exchange,
                              Currency currency) {
        Intrinsics.checkParameterIsNotNull(coin, "coin");
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        Intrinsics.checkParameterIsNotNull(currency, "currency");
        this.complicationId = complicationId;
        this.coin = coin;
        this.exchange = exchange;
        this.currency = currency;
    }

    /**
     * The id stays 0 and coin stays null here.
     */
    public TickerComplication() {
        this.exchange = Exchange.CoinMarketCap;
        this.currency = Currency.USD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // A non-null marker is written, followed by the id, coin, exchange and currency.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Because 1 is always written, createFromParcel returns null only for data not produced by
        // this method.
        parcel.writeInt(1);
        parcel.writeInt(complicationId);
        // The order of these writes must match the reads in createFromParcel, or values would be
        // cast to the wrong types.
        parcel.writeValue(coin);
        parcel.writeValue(exchange);
        parcel.writeValue(currency);
    }

    public static final Creator CREATOR = new TickerComplicationCreator();

    public static final class TickerComplicationCreator implements Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // A zero marker gives null; any other value gives a new instance with the parcelled
            // id, coin, exchange and currency.
            if (in.readInt() == 0) {
                return null;
            }
            TickerComplication complication = new TickerComplication();
            complication.setComplicationId(in.readInt());
            // This loader lets readValue resolve the classes of the parcelled objects.
            ClassLoader loader = TickerComplication.class.getClassLoader();
            complication.coin = (SelectableCoin) in.readValue(loader);
            // If the parcel holds null here, setExchange and setCurrency throw.
            complication.setExchange((Exchange) in.readValue(loader));
            complication.setCurrency((Currency) in.readValue(loader));
            return complication;
        }

        @Override
        public Object[] newArray(int i) {
            return (new TickerComplication[i]);
        }
    }

    /**
     * The companion has no members and is built through its public constructor with a null marker.
     */
    public static final TickerComplicationCompanion Companion =
            new TickerComplicationCompanion(null);

    public static final class TickerComplicationCompanion {
        private TickerComplicationCompanion() {
        }

        public TickerComplicationCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
