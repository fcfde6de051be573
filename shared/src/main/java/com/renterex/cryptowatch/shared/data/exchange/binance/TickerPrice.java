/*
 * Gson fills price from a JSON "price" string, and getPrice parses it on every call, so a missing
 * value yields 0.0 and get24HourChange is always null.
 */
package com.renterex.cryptowatch.shared.data.exchange.binance;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

public final class TickerPrice implements PriceQuote {

    @SerializedName("price")
    private String price;

    public double getPrice() {
        String localPrice = this.price;
        // A non-numeric string makes parseDouble throw NumberFormatException instead of falling
        // back to 0.0.
        return localPrice != null ? Double.parseDouble(localPrice) : 0.0;
    }

    public Double get24HourChange() {
        return null;
    }
}
