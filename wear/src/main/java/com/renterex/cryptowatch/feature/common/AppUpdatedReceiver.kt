/*
 * When the app package is replaced, clears the ticker-list watchface store and the ticker
 * complication store if the stored version marker is 4701 or lower. It then writes 6001 as the
 * marker. The marker is one key in the default shared preferences, and getVersionCode returns 0
 * when the key is absent.
 */
package com.renterex.cryptowatch.feature.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

import com.renterex.cryptowatch.feature.complication.ticker.TickerComplicationStorage
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceStore

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class AppUpdatedReceiver : BroadcastReceiver(), KoinComponent {
    private val tickerListWatchfaceStore: TickerListWatchfaceStore by inject()
    private val tickerComplicationStore: TickerComplicationStorage by inject()

    override fun onReceive(context: Context, intent: Intent?) {
        // Any other action, or a null intent, leaves storage alone.
        if (intent?.action == "android.intent.action.MY_PACKAGE_REPLACED") {
            // Stored data from version 4701 and older is cleared after an update
            if (getVersionCode(context) <= 4701) {
                tickerListWatchfaceStore.clear()
                tickerComplicationStore.clear()
            }
            // Runs after the check, so a stored 0 causes one clear; the next replace reads 6001
            // and keeps the data.
            setVersionCode(context)
        }
    }

    companion object {
        fun getVersionCode(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("com.renterex.cryptowatch.VERSION_CODE", 0)
        }

        fun setVersionCode(context: Context) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("com.renterex.cryptowatch.VERSION_CODE", 6001).apply()
        }

        fun setVersionIfAbsent(context: Context) {
            val oldVersion = getVersionCode(context)
            // A stored marker is never overwritten here.
            if (oldVersion == 0) {
                setVersionCode(context)
            }
        }
    }
}
