/*
 * Keeps the phone app's settings in the default shared preferences: two flags that read false by
 * default, and the last synced watch-face config stored as JSON through the injected Gson. Getters
 * read prefs on every call. Setters write with apply, so a new value can be read at once while the
 * disk write runs in the background.
 */
package com.renterex.cryptowatch.data.prefs

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.renterex.cryptowatch.shared.data.watchface.SimpleTickerWatchfaceConfig

/**
 * The phone app's own settings, in the default shared preferences.
 */
class AppPreferences(context: Context, private val gson: Gson) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun isIntroductionDialogShown() = prefs.getBoolean(INTRODUCTION_DIALOG_SHOWN, false)

    fun setIntroductionDialogShown(shown: Boolean) = prefs.edit().putBoolean(INTRODUCTION_DIALOG_SHOWN, shown).apply()

    /** The data-collection setting, also shown as the "data_collection" preference. */
    fun isCollectCrashAnalyticsData() = prefs.getBoolean(COLLECT_CRASH_ANALYTICS_DATA, false)

    fun setCollectCrashAnalyticsData(collect: Boolean) = prefs.edit().putBoolean(COLLECT_CRASH_ANALYTICS_DATA, collect).apply()

    /**
     * Returns null until a config has been saved. After that, the stored JSON is parsed into a new
     * config object on each call.
     */
    fun getLastSyncedWatchConfig(): SimpleTickerWatchfaceConfig? =
        prefs.getString(LAST_SYNCED_WATCH_CONFIG, null)?.let { gson.fromJson(it, SimpleTickerWatchfaceConfig::class.java) }

    fun setLastSyncedWatchConfig(config: SimpleTickerWatchfaceConfig) =
        prefs.edit().putString(LAST_SYNCED_WATCH_CONFIG, gson.toJson(config)).apply()

    companion object {
        // Renaming a key orphans values stored under the old one, and reads fall back to their
        // defaults.
        const val INTRODUCTION_DIALOG_SHOWN = "introduction_dialog_shown"
        const val COLLECT_CRASH_ANALYTICS_DATA = "data_collection"
        const val LAST_SYNCED_WATCH_CONFIG = "last_synced_watch_config"
    }
}
