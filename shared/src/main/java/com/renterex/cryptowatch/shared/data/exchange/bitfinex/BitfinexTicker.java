/*
 * Gson-mapped exchange ticker that reports only the last trade price through PriceQuote; the other
 * fields are filled by Gson but not used here.
 */
package com.renterex.cryptowatch.shared.data.exchange.bitfinex;

import android.support.annotation.Keep;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

@Keep
public class BitfinexTicker implements PriceQuote {
    @SerializedName("mid")
    private String mid;
    @SerializedName("bid")
    private String bid;
    @SerializedName("ask")
    private String ask;
    @SerializedName("last_price")
    private String last_price;
    @SerializedName("low")
    private String low;
    @SerializedName("high")
    private String high;
    @SerializedName("volume")
    private String volume;
    @SerializedName("timestamp")
    private String timestamp;

    @Override
    public double getPrice() {
        double doublePrice;
        // A missing last_price (null) or non-numeric text is reported as price 0 instead of
        // throwing.
        try {
            doublePrice = Double.parseDouble(last_price);
        } catch (NumberFormatException | NullPointerException e) {
            doublePrice = 0;
        }

        return doublePrice;
    }

    @Override
    public Double get24HourChange() {
        // No daily change is derived from these fields, so callers get null instead of a number.
        return null;
    }
}
