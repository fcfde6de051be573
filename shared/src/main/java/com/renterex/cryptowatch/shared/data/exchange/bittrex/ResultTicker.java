/*
 * Reads a price from a JSON object whose "result" member holds a numeric "Last" field, falling
 * back to 0.0 when either level is absent. get24HourChange always returns null.
 */
package com.renterex.cryptowatch.shared.data.exchange.bittrex;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

public final class ResultTicker implements PriceQuote {

    @SerializedName("result")
    private ResultBody result;

    @Override
    public double getPrice() {
        ResultBody local = this.result;
        Double last;
        if (local != null) {
            last = local.getLast();
            if (last != null) {
                return (double) last.doubleValue();
            }
        }
        // Reached when result or Last is missing, so callers cannot tell a real zero price from
        // absent data.
        last = Double.valueOf(0.0d);
        return (double) last.doubleValue();
    }

    public Double get24HourChange() {
        return null;
    }

    /**
     * Only the "Last" key is mapped, and last stays null when that key is missing.
     */
    public static final class ResultBody {

        @SerializedName("Last")
        private Double last;

        public final Double getLast() {
            return this.last;
        }
    }
}
