package com.renterex.cryptowatch.shared.data.tickerlist

import com.renterex.cryptowatch.shared.data.dao.TickerListWatchfaceDao
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * The rows of the ticker list watch face, kept in the ticker_list_watchface_entry table.
 */
class TickerListWatchfaceStore(private val dao: TickerListWatchfaceDao) {
    /** Removes every row, off the main thread. */
    fun clear() {
        Completable.fromAction { dao.deleteAll() }.subscribeOn(Schedulers.io()).subscribe()
    }
}
