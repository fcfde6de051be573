package com.renterex.cryptowatch.shared.util.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.renterex.cryptowatch.shared.data.ticker.Ticker;
import com.renterex.cryptowatch.shared.model.CoinMarketCapMessage;
import com.renterex.cryptowatch.shared.model.PortfolioMessage;

/**
 * An {@link Parcelable} holds no specific type information, so one cannot reconstruct an {@link Parcelable} just by looking at a piece of data.
 * That's why one need calling {@link #unmarshall(byte[], Parcelable.Creator)} and passing proper type as an argument.
 * Each {@link Parcelable} can provide a {@link Parcelable.Creator} class for this purpose.
 */
public class ParcelableUtil {
    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        // Flags 0 requests a plain write, with no return-value handling.
        parcelable.writeToParcel(parcel, 0);
        // The bytes are the raw Parcel layout and carry no type; they can only be read back with
        // unmarshall and the matching creator.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static Parcel toParcel(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it is reset to 0 before
        // reading.
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * The creator must match the type that was marshalled. A null array fails at bytes.length.
     */
    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = toParcel(bytes);
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }

    public static Parcelable.Creator<Ticker> getTickerCreator() {
        return Ticker.CREATOR;
    }

    public static Parcelable.Creator<PortfolioMessage> getPortfolioMessageCreator() {
        return PortfolioMessage.CREATOR;
    }

    public static Parcelable.Creator<CoinMarketCapMessage> getCoinMarketCapMessageCreator() {
        return CoinMarketCapMessage.CREATOR;
    }
}
