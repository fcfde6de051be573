/*
 * Holds the settings for the simple ticker watch face and converts them to and from a Wearable
 * DataMap for syncing under SYNC_PATH. The coin is stored as Gson JSON, while currency and
 * exchange are stored by enum ordinal. Reordering either enum therefore changes what stored maps
 * decode to. The SerializedName keys apply only to Gson, and the DataMap keys are chosen
 * separately, for example "color" for themeColor.
 */
package com.renterex.cryptowatch.shared.data.watchface

import android.graphics.Color
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import com.google.android.gms.wearable.DataMap
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class SimpleTickerWatchfaceConfig(
        @SerializedName("coin")
        val coin: SelectableCoin = CoinType.Bitcoin.toSelectableCoin(),
        @SerializedName("currency")
        val currency: Currency = Currency.USD,
        @SerializedName("exchange")
        val exchange: Exchange = Exchange.CoinMarketCap,
        @SerializedName("themeColor")
        val themeColor: Int = Color.parseColor("#FFC107")) {

    fun asDataMap(gson: Gson): DataMap {
        val dataMap = DataMap()
        dataMap.putString("coin", gson.toJson(coin))
        dataMap.putInt("currency", currency.ordinal)
        dataMap.putInt("exchange", exchange.ordinal)
        dataMap.putInt("color", themeColor)
        return dataMap
    }

    companion object {
        const val SYNC_PATH: String = "/watchfaceconfig"

        /**
         * Any failure during decoding gives null rather than a throw. For example, a stored
         * currency ordinal past the end of Currency.values() raises an index exception, and the
         * result is null.
         */
        fun fromDataMap(dataMap: DataMap, gson: Gson) =
                try {
                    SimpleTickerWatchfaceConfig(gson.fromJson(dataMap.getString("coin"), SelectableCoin::class.java),
                                Currency.values()[dataMap.getInt("currency")],
                                Exchange.values()[dataMap.getInt("exchange")],
                                dataMap.getInt("color"))
                } catch (e: Throwable) {
                    null
                }
    }
}
