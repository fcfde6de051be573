/*
 * Holds four chart series that Gson fills from snake_case JSON keys. Each series is parsed as a
 * list of Float lists.
 */
package com.renterex.cryptowatch.shared.model

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GraphData(
		@SerializedName("market_cap_by_available_supply")
    var marketCapByAvailableSupply: List<List<Float>>,
		@SerializedName("price_btc")
    var btcPrice: List<List<Float>>,
		@SerializedName("price_usd")
    var usdPrice: List<List<Float>>,
		@SerializedName("volume_usd")
    var usdVolume: List<List<Float>>
)
