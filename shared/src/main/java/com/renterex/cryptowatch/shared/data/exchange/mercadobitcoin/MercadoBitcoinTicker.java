/*
 * Adapts a Mercado Bitcoin ticker response, whose data sits under a nested "ticker" object, to
 * PriceQuote.
 */
package com.renterex.cryptowatch.shared.data.exchange.mercadobitcoin;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

public final class MercadoBitcoinTicker implements PriceQuote {
    @SerializedName("ticker")
    private MercadoBitcoinTickerData ticker;

    /**
     * Returns 0 when either the nested ticker or its last price is absent.
     */
    @Override
    public double getPrice() {
        MercadoBitcoinTickerData tickerData = this.ticker;
        if(tickerData != null) {
            Double last = tickerData.getLast();
            if(last != null) {
                return ((Number)last).doubleValue();
            }
        }

        return 0;
    }

    /**
     * This response is mapped without any open or change field, so no 24-hour change is available.
     */
    @Override
    public Double get24HourChange() {
        return null;
    }

    public static final class MercadoBitcoinTickerData {
        @SerializedName("last")
        private Double last;

        public final Double getLast() {
            return this.last;
        }
    }
}
