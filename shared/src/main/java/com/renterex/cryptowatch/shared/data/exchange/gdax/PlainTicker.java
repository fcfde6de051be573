/*
 * Maps a top-level "price" string and parses it on each getPrice call, returning 0.0 when the key
 * is absent.
 */
package com.renterex.cryptowatch.shared.data.exchange.gdax;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

/**
 * Plain Ticker data class
 */
public final class PlainTicker implements PriceQuote {

    @SerializedName("price")
    private String price;

    public double getPrice() {
        // A non-numeric price makes parseDouble throw NumberFormatException rather than return
        // 0.0.
        return this.price != null ? Double.parseDouble(this.price) : 0.0d;
    }

    public Double get24HourChange() {
        return null;
    }
}
