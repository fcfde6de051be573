/*
 * Gson-mapped exchange ticker that holds every field as raw text. It reports the last price and
 * derives the daily percentage change from the open and last values. Each value is parsed on
 * demand, so bad text becomes 0 and the read does not fail.
 */
package com.renterex.cryptowatch.shared.data.exchange.bitstamp;

import android.support.annotation.Keep;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

@Keep
public class BitstampTicker implements PriceQuote {
    @SerializedName("high")
    private String mHigh;
    @SerializedName("last")
    private String mLast;
    @SerializedName("timestamp")
    private String mTimestamp;
    @SerializedName("bid")
    private String mBid;
    @SerializedName("vwap")
    private String mVwap;
    @SerializedName("volume")
    private String mVolume;
    @SerializedName("low")
    private String mLow;
    @SerializedName("ask")
    private String mAsk;
    @SerializedName("open")
    private String mOpen;

    @Override
    public Double get24HourChange() {
        // Gives the percent change from the open. Example: open 100 and last 105 give (105 - 100)
        // / 100 * 100 = 5.0, and last 98 gives -2.0.
        double open = getParsedOpen();
        double price = getPrice();
        return ((price - open) / open) * 100.0;
    }

    /**
     * The getters return the raw strings unparsed, so callers must parse them themselves.
     */
    public String getAsk() {
        return mAsk;
    }

    public String getBid() {
        return mBid;
    }

    public String getHigh() {
        return mHigh;
    }

    public String getLast() {
        return mLast;
    }

    public String getLow() {
        return mLow;
    }

    public String getOpen() {
        return mOpen;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getVolume() {
        return mVolume;
    }

    public String getVwap() {
        return mVwap;
    }

    /**
     * Lists each raw field for logging, exactly as received; a null field prints as null.
     */
    @Override
    public String toString() {
        return "BitstampTicker{" +
                "mAsk='" + mAsk + '\'' +
                ", mBid='" + mBid + '\'' +
                ", mHigh='" + mHigh + '\'' +
                ", mLast='" + mLast + '\'' +
                ", mLow='" + mLow + '\'' +
                ", mOpen='" + mOpen + '\'' +
                ", mTimestamp='" + mTimestamp + '\'' +
                ", mVolume='" + mVolume + '\'' +
                ", mVwap='" + mVwap + '\'' +
                '}';
    }

    @Override
    public double getPrice() {
        double doublePrice;
        // Reads through getLast, so a null or non-numeric last price becomes 0, and the change
        // calculation then uses that 0 too.
        try {
            doublePrice = Double.parseDouble(getLast());
        } catch (NumberFormatException | NullPointerException e) {
            doublePrice = 0;
        }

        return doublePrice;
    }

    /**
     * Same fallback as getPrice: a malformed open value reads as 0.
     */
    private double getParsedOpen() {
        double parsedOpen;
        // Text that is not a number, such as "n/a", parses to 0.
        try {
            parsedOpen = Double.parseDouble(getOpen());
        } catch (NumberFormatException e) {
            parsedOpen = 0;
        }
        return parsedOpen;
    }
}
