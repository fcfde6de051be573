/*
 * Holds the settings a ticker watch face is drawn with: coin, currency, exchange, background color
 * and display toggles, plus a currency symbol derived from them.
 */
package com.renterex.cryptowatch.data.watchface

import android.support.annotation.Keep

import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency

@Keep
data class TickerWatchfaceSettings(
    val coin: SelectableCoin,
    val currency: Currency,
    val exchange: Exchange,
    val bgColor: Int,
    val showUnread: Boolean,
    val hourMode24: Boolean,
    val discreteMode: Boolean,
    val showSeconds: Boolean
) {
    /**
     * Computed once when the object is built, and copy() builds it again; as a body property it is
     * left out of equals, hashCode and toString.
     */
    val currencySymbol = if (discreteMode) {
        ""
    } else {
        currency.symbol
    }
}
