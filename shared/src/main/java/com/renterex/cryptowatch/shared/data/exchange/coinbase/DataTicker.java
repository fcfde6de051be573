/*
 * Reads a price from a JSON object whose "data" member carries the amount as a string, parsing it
 * on each getPrice call. get24HourChange always returns null.
 */
package com.renterex.cryptowatch.shared.data.exchange.coinbase;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

public final class DataTicker implements PriceQuote {

    @SerializedName("data")
    private DataBody data;

    public double getPrice() {
        Double price = null;
        if (this.data != null) {
            String amount = this.data.getAmount();
            if (amount != null) {
                // parseDouble throws NumberFormatException for a non-numeric amount, so only a
                // missing data object or a missing amount produces the 0.0 fallback.
                price = Double.valueOf(Double.parseDouble(amount));
            }
        }
        return price != null ? price.doubleValue() : 0.0d;
    }

    public Double get24HourChange() {
        return null;
    }

    public static final class DataBody {

        @SerializedName("amount")
        private String amount;

        public final String getAmount() {
            return this.amount;
        }
    }
}
