/*
 * Carries the 24-hour-clock flag for the ticker list watch face and syncs it as a single
 * "hourMode" boolean in a DataMap under SYNC_PATH.
 */
package com.renterex.cryptowatch.shared.data.watchface

import android.support.annotation.Keep
import com.google.android.gms.wearable.DataMap

@Keep
data class TickerListWatchfaceConfig(
        val hourMode24: Boolean) {

    fun asDataMap(): DataMap {
        val dataMap = DataMap()
        dataMap.putBoolean("hourMode", hourMode24)
        return dataMap
    }

    companion object {
        const val SYNC_PATH: String = "/tickerlistwatchfaceconfig"

        /**
         * Any exception during decoding returns null instead of a config.
         */
        fun fromDataMap(dataMap: DataMap) =
                try {
                    TickerListWatchfaceConfig(
                            dataMap.getBoolean("hourMode"))
                } catch (e: Throwable) {
                    null
                }
    }
}
