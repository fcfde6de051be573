package com.renterex.cryptowatch.shared.data.watchface

import android.graphics.Color
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import com.google.android.gms.wearable.DataMap
import com.google.gson.Gson
import com.google.gson.a.c_2

data class SimpleTickerWatchfaceConfig(
        @c_2(a = "coin")
        val coin: SelectableCoin = CoinType.Bitcoin.toSelectableCoin(),
        @c_2(a = "currency")
        val currency: Currency = Currency.USD,
        @c_2(a = "exchange")
        val exchange: Exchange = Exchange.CoinMarketCap,
        @c_2(a = "themeColor")
        val themeColor: Int = Color.parseColor("#FFC107")) {

    /**
     * Currency and exchange are stored as enum ordinals, so reordering or inserting constants
     * changes the meaning of maps already synced. Keys must match fromDataMap.
     */
    fun asDataMap(gson: Gson): DataMap {
        val dataMap = DataMap()
        dataMap.putString("coin", gson.a(coin))
        dataMap.putInt("currency", currency.ordinal)
        dataMap.putInt("exchange", exchange.ordinal)
        dataMap.putInt("color", themeColor)
        return dataMap
    }

    companion object {
        const val SYNC_PATH: String = "/watchfaceconfig"

        /**
         * Any throwable while reading gives null, e.g. bad coin JSON or an ordinal outside the
         * enum's range.
         */
        fun fromDataMap(dataMap: DataMap, gson: Gson) =
                try {
                    SimpleTickerWatchfaceConfig(gson.fromJson(dataMap.d("coin"), SelectableCoin::class.java),
                                Currency.values()[dataMap.c("currency")],
                                Exchange.values()[dataMap.c("exchange")],
                                dataMap.c("color"))
                } catch (e: Throwable) {
                    null
                }
    }
}
