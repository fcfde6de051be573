/*
 * Holds one ticker parsed by Gson from a JSON object, with each field bound to the key in its
 * SerializedName, and exposes it through PriceQuote with the last price as the quote price and no
 * 24-hour change. The Keep annotation stops shrinking tools from removing or renaming members that
 * reflection-based parsing needs.
 */
package com.renterex.cryptowatch.shared.data.exchange.wex;

import android.support.annotation.Keep;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

@Keep
public class WexTicker implements PriceQuote {
    /**
     * Boxed types let a key absent from the JSON leave its field null instead of zero.
     */
    @SerializedName("high")
    private Double mHigh;
    @SerializedName("low")
    private Double mLow;
    @SerializedName("avg")
    private Double mAvg;
    @SerializedName("vol")
    private Double mVol;
    @SerializedName("vol_cur")
    private Double mVolCur;
    @SerializedName("last")
    private Double mLast;
    @SerializedName("buy")
    private Double mBuy;
    @SerializedName("sell")
    private Double mSell;
    @SerializedName("updated")
    private Long mUpdated;

    /**
     * Needs mLast to be set, because the boxed last price is unboxed to a primitive here.
     */
    @Override
    public double getPrice() {
        return getLast();
    }

    public Double getAvg() {
        return mAvg;
    }

    public void setAvg(Double avg) {
        mAvg = avg;
    }

    public Double getBuy() {
        return mBuy;
    }

    public void setBuy(Double buy) {
        mBuy = buy;
    }

    public Double getHigh() {
        return mHigh;
    }

    public void setHigh(Double high) {
        mHigh = high;
    }

    public Double getLast() {
        return mLast;
    }

    public void setLast(Double last) {
        mLast = last;
    }

    public Double getLow() {
        return mLow;
    }

    public void setLow(Double low) {
        mLow = low;
    }

    public Double getSell() {
        return mSell;
    }

    public void setSell(Double sell) {
        mSell = sell;
    }

    public Long getUpdated() {
        return mUpdated;
    }

    public void setUpdated(Long updated) {
        mUpdated = updated;
    }

    public Double getVol() {
        return mVol;
    }

    public void setVol(Double vol) {
        mVol = vol;
    }

    public Double getVolCur() {
        return mVolCur;
    }

    public void setVolCur(Double volCur) {
        mVolCur = volCur;
    }

    /**
     * Always null, since no field here holds a 24-hour change.
     */
    @Override
    public Double get24HourChange() {
        return null;
    }
}
