/*
 * Stores one coin, exchange and currency choice for a ticker list watchface as a Room row, along
 * with its sort order. It also carries the price and change loaded for it, which are not stored.
 * It is Parcelable: writeToParcel writes a marker int and then the fields, and CREATOR reads them
 * back in the same order. CREATOR rebuilds the entry through the three-argument constructor and
 * then restores the id and sort order with the setters.
 */
package com.renterex.cryptowatch.shared.data.tickerlist;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.model.Currency;

import org.jetbrains.annotations.NotNull;

/**
 * A single item in a ticker list watchface config.
 */
@Entity(tableName = "ticker_list_watchface_entry")
public final class TickerListWatchfaceEntry implements Parcelable {

    public static final Companion Companion = new Companion(null);

    /**
     * Room generates a new id on insert while this is still 0, which it is for every entry built
     * by either constructor.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    @NonNull
    public SelectableCoin coin;

    /**
     * The field is sortOrder, but the stored column is named order.
     */
    @NonNull
    @ColumnInfo(name = "order")
    private long sortOrder;

    @NonNull
    private Exchange exchange;

    @NonNull
    private Currency currency;

    /** The last price and 24-hour change (in %) loaded for the face; not stored. */
    @Ignore
    public Double price;

    @Ignore
    public Double relative24hChange;

    /**
     * Gives an entry built with no arguments a usable exchange and currency, while coin stays null
     * until it is assigned.
     */
    public TickerListWatchfaceEntry() {
        // Required default constructor for Room
        exchange = Exchange.CoinMarketCap;
        currency = Currency.USD;
    }

    /**
     * id and sortOrder stay 0 here, so callers set the sort order themselves and an insert gets a
     * generated id.
     */
    public TickerListWatchfaceEntry(SelectableCoin coin, Exchange exchange, Currency currency) {
        this.coin = coin;
        this.exchange = exchange;
        this.currency = currency;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public SelectableCoin getCoin() {
        return coin;
    }

    public long getId() {
        return id;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    @NonNull
    public Exchange getExchange() {
        return exchange;
    }

    @NonNull
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A leading int of 0 reads back as null. Any other value is followed by the id, sort order,
     * coin, exchange and currency written by writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
            if (in.readInt() != 0) {
                // readValue needs this loader to resolve the classes of the coin, exchange and
                // currency values it reads back.
                ClassLoader loader = TickerListWatchfaceEntry.class.getClassLoader();
                // id and sortOrder are read before the constructor arguments because writeToParcel
                // writes them in that order. Reading them later would misread every value that
                // follows.
                long id = in.readLong();
                long sortOrder = in.readLong();
                TickerListWatchfaceEntry entry = new TickerListWatchfaceEntry(
                        (SelectableCoin) in.readValue(loader),
                        (Exchange) in.readValue(loader),
                        (Currency) in.readValue(loader));
                // The constructor takes no id or sort order, so the values read above are restored
                // here.
                entry.setId(id);
                entry.setSortOrder(sortOrder);
                return entry;
            } else {
                return null;
            }
        }

        @Override
        public final Object[] newArray(int size) {
            return new TickerListWatchfaceEntry[size];
        }
    };

    /**
     * Writes the marker int 1 that createFromParcel checks for, then the entry's fields. The two
     * must change together.
     */
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        parcel.writeInt(1);
        parcel.writeLong(id);
        parcel.writeLong(sortOrder);
        parcel.writeValue(coin);
        parcel.writeValue(exchange);
        parcel.writeValue(currency);
    }

    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
