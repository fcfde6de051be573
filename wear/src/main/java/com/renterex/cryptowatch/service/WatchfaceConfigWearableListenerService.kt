/*
 * Receives watch face configuration messages from the Wear OS data layer, decodes each payload as
 * a DataMap and routes it by message path. Simple ticker settings are merged into the stored
 * settings, while ticker list configs are saved whole; a null parse result leaves stored state
 * untouched.
 */
package com.renterex.cryptowatch.service

import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceStore
import com.renterex.cryptowatch.shared.data.watchface.SimpleTickerWatchfaceConfig
import com.renterex.cryptowatch.shared.data.watchface.TickerListWatchfaceConfig
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import com.google.gson.Gson
import timber.log.Timber
import org.koin.android.ext.android.inject

class WatchfaceConfigWearableListenerService : WearableListenerService() {
    /**
     * Koin resolves these lazily, on first use inside onMessageReceived.
     */
    private val tickerWatchfaceStore: TickerWatchfaceStore by inject()
    private val tickerListStore: TickerListWatchfaceStore by inject()
    private val gson by inject<Gson>()

    override fun onCreate() {
        super.onCreate()
        Timber.i("Creating new WatchfaceConfigWearableListenerService")
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        // Decoding happens before the path check, so every payload is decoded, even for paths
        // neither branch handles.
        val data = DataMap.fromByteArray(messageEvent.data)
        when (messageEvent.path) {
            "/watchfaceconfig" -> {
                val config = SimpleTickerWatchfaceConfig.fromDataMap(data, gson)
                if (config != null) {
                    // Only these four fields change; copy keeps every other current setting.
                    tickerWatchfaceStore.settings = tickerWatchfaceStore.settings.copy(
                        coin = config.coin,
                        currency = config.currency,
                        exchange = config.exchange,
                        bgColor = config.themeColor
                    )
                }
            }

            "/tickerlistwatchfaceconfig" -> {
                val config = TickerListWatchfaceConfig.fromDataMap(data)
                if (config != null) {
                    tickerListStore.saveConfig(config)
                }
            }
        }
    }
}
