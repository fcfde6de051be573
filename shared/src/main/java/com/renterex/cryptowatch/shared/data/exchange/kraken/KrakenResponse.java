/*
 * Models a Kraken ticker response as a map of result entries, each of which is adapted to
 * PriceQuote.
 */
package com.renterex.cryptowatch.shared.data.exchange.kraken;

import kotlin.text.StringsKt;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public final class KrakenResponse {
    @SerializedName("result")
    private Map<String, KrakenTicker> result;

    public final Map<String, KrakenTicker> getResult() {
        return this.result;
    }

    /**
     * Kraken sends numbers as strings, so both getters parse them on demand rather than storing
     * doubles.
     */
    public static final class KrakenTicker implements PriceQuote {
        @SerializedName("c")
        private List<String> closes;
        @SerializedName("o")
        private String open;

        @Override
        public double getPrice() {
            // The price is the first element of the "c" array. If the list or that element is
            // null, the result is 0.
            List<String> closes = this.closes;
            String close;
            return closes != null && (close = closes.get(0)) != null?Double.parseDouble(close):0;
        }

        @Override
        public Double get24HourChange() {
            // The change is the percent move from open to the current price. For example, open
            // "100" and price 105 give (105 - 100) / 100 * 100 = 5.0. An open that is missing or
            // not numeric gives null.
            String open = this.open;
            if(open != null) {
                Double openPrice = StringsKt.toDoubleOrNull(open);
                if(openPrice != null) {
                    double openValue = ((Number)openPrice).doubleValue();
                    return Double.valueOf((this.getPrice() - openValue) / openValue * 100.0);
                }
            }

            return null;
        }
    }
}
