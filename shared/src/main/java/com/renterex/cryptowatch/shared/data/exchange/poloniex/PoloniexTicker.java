/*
 * Holds one Poloniex ticker as Gson fills it from JSON, each field bound by its SerializedName
 * key, and exposes it to shared price code through PriceQuote. PoloniexService.allTickers returns
 * a map with one such object per key. getPrice and get24HourChange read through getLast and
 * getPercentChange, so a value set with setLast or setPercentChange changes what they return.
 */
package com.renterex.cryptowatch.shared.data.exchange.poloniex;

import android.support.annotation.Keep;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

/**
 * Numeric values arrive and are stored as strings; they are parsed only when read through the
 * PriceQuote methods.
 */
@Keep
public class PoloniexTicker implements PriceQuote {
    @SerializedName("baseVolume")
    private String mBaseVolume;
    @SerializedName("high24hr")
    private String mHigh24hr;
    @SerializedName("highestBid")
    private String mHighestBid;
    /**
     * The id is the one field held as a number; every other value keeps its raw JSON text.
     */
    @SerializedName("id")
    private Long mId;
    /**
     * isFrozen stays a string; nothing here turns it into a boolean.
     */
    @SerializedName("isFrozen")
    private String mIsFrozen;
    @SerializedName("last")
    private String mLast;
    @SerializedName("low24hr")
    private String mLow24hr;
    @SerializedName("lowestAsk")
    private String mLowestAsk;
    @SerializedName("percentChange")
    private String mPercentChange;
    @SerializedName("quoteVolume")
    private String mQuoteVolume;

    /**
     * An unparsable or missing "last" yields 0.
     */
    @Override
    public double getPrice() {
        try {
            // Example: "0.0123" gives 0.0123, while "abc" or a null from getLast ends in the catch
            // below.
            return Double.parseDouble(getLast());
        } catch (NumberFormatException | NullPointerException e) {
            // Returning 0 makes a failed parse look the same to callers as a real price of zero.
            return 0;
        }
    }

    /**
     * "percentChange" is returned as parsed, with no scaling. Unparsable text gives null, but a
     * null value throws NullPointerException, which is not caught.
     */
    @Override
    public Double get24HourChange() {
        try {
            // Example: "0.05" returns 0.05, not 5.0; KrakenTicker multiplies its change by 100,
            // but this value is passed on as it stands.
            return Double.parseDouble(getPercentChange());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getBaseVolume() {
        return mBaseVolume;
    }

    public void setBaseVolume(String baseVolume) {
        mBaseVolume = baseVolume;
    }

    public String getHigh24hr() {
        return mHigh24hr;
    }

    public void setHigh24hr(String high24hr) {
        mHigh24hr = high24hr;
    }

    public String getHighestBid() {
        return mHighestBid;
    }

    public void setHighestBid(String highestBid) {
        mHighestBid = highestBid;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getIsFrozen() {
        return mIsFrozen;
    }

    public void setIsFrozen(String isFrozen) {
        mIsFrozen = isFrozen;
    }

    public String getLast() {
        return mLast;
    }

    public void setLast(String last) {
        mLast = last;
    }

    public String getLow24hr() {
        return mLow24hr;
    }

    public void setLow24hr(String low24hr) {
        mLow24hr = low24hr;
    }

    public String getLowestAsk() {
        return mLowestAsk;
    }

    public void setLowestAsk(String lowestAsk) {
        mLowestAsk = lowestAsk;
    }

    public String getPercentChange() {
        return mPercentChange;
    }

    public void setPercentChange(String percentChange) {
        mPercentChange = percentChange;
    }

    public String getQuoteVolume() {
        return mQuoteVolume;
    }

    public void setQuoteVolume(String quoteVolume) {
        mQuoteVolume = quoteVolume;
    }

}
