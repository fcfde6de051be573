package com.renterex.cryptowatch.shared.data.tickerlist

import android.arch.lifecycle.LiveData
import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.renterex.cryptowatch.shared.data.dao.TickerListWatchfaceDao
import com.renterex.cryptowatch.shared.data.watchface.TickerListWatchfaceConfig
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The rows of the ticker list watch face, kept in the ticker_list_watchface_entry table in their
 * order, and the face's 24-hour setting, kept in preferences.
 */
class TickerListWatchfaceStore(private val dao: TickerListWatchfaceDao, context: Context) {
    private val hourMode24 = RxSharedPreferences.create(context.getSharedPreferences("cryptowatch_pref_file", Context.MODE_PRIVATE))
            .getBoolean("ticker_list_watchface_hour_mode", true)

    val liveData: LiveData<List<TickerListWatchfaceEntry>> = dao.getAll()

    val configObservable: Observable<TickerListWatchfaceConfig> = hourMode24.asObservable().map { TickerListWatchfaceConfig(it) }

    fun getTickerListEntries() = liveData

    fun getConfig() = TickerListWatchfaceConfig(hourMode24.get())

    fun saveConfig(config: TickerListWatchfaceConfig) = hourMode24.set(config.hourMode24)

    /** Adds the row after the others; emits its new id. */
    fun addTickerListEntry(entry: TickerListWatchfaceEntry): Single<Long> = Single.fromCallable {
        entry.setSortOrder(System.currentTimeMillis())
        dao.insert(entry)
    }.subscribeOn(Schedulers.io())

    fun updateTickerListEntry(entry: TickerListWatchfaceEntry): Single<TickerListWatchfaceEntry> =
            Single.fromCallable { dao.update(entry); entry }.subscribeOn(Schedulers.io())

    fun deleteTickerListEntry(entry: TickerListWatchfaceEntry): Completable =
            Completable.fromAction { dao.delete(entry) }.subscribeOn(Schedulers.io())

    /** Removes every row and the 24-hour setting, off the main thread. */
    fun clear() {
        hourMode24.delete()
        Completable.fromAction { dao.deleteAll() }.subscribeOn(Schedulers.io()).subscribe()
    }
}
