package com.renterex.cryptowatch.feature.complication.ticker

import com.renterex.cryptowatch.shared.data.dao.TickerComplicationDao
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * The coin, currency and exchange of each ticker complication, kept in the ticker_complication table.
 */
class TickerComplicationStorage(private val dao: TickerComplicationDao) {
    /** Removes every complication's settings, off the main thread. */
    fun clear() {
        Completable.fromAction { dao.deleteAll() }.subscribeOn(Schedulers.io()).subscribe()
    }
}
