/*
 * Holds market-wide totals that Gson fills from snake_case JSON keys through the @SerializedName
 * mappings. Every figure is read as a Double, including the counts and the last-updated value.
 */
package com.renterex.cryptowatch.shared.model

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoinMarketCapGlobalStats(
    @SerializedName("total_market_cap_usd")
    var totalMarketCapUsd: Double,
    @SerializedName("total_24h_volume_usd")
    var total24hVolumeUsd: Double,
    @SerializedName("bitcoin_percentage_of_market_cap")
    var bitcoinPercentageOfMarketCap: Double,
    @SerializedName("active_currencies")
    var activeCurrencies: Double,
    @SerializedName("active_assets")
    var activeAssets: Double,
    @SerializedName("active_markets")
    var activeMarkets: Double,
    @SerializedName("last_updated")
    var lastUpdated: Double
) {
}
