/*
 * A quote's primitive price plus a 24-hour change that may be null.
 */
package com.renterex.cryptowatch.shared.data.ticker;

public interface PriceQuote {
    double getPrice();

    Double get24HourChange();
}
