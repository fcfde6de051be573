package com.renterex.cryptowatch.feature.complication.ticker

import com.renterex.cryptowatch.feature.complication.InvalidComplicationException
import com.renterex.cryptowatch.shared.data.complication.TickerComplication
import com.renterex.cryptowatch.shared.data.dao.TickerComplicationDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The coin, currency and exchange of each ticker complication, kept in the ticker_complication table.
 */
class TickerComplicationStorage(private val dao: TickerComplicationDao) {
    /** The complication's settings; fails with InvalidComplicationException when none are stored. */
    fun getTickerComplication(complicationId: Int): Single<TickerComplication> = Single.fromCallable {
        dao.findById(complicationId) ?: throw InvalidComplicationException("No ticker stored for complication $complicationId")
    }.subscribeOn(Schedulers.io())

    fun save(complication: TickerComplication): Completable =
            Completable.fromAction { dao.insert(complication) }.subscribeOn(Schedulers.io())

    /** Removes every complication's settings, off the main thread. */
    fun clear() {
        Completable.fromAction { dao.deleteAll() }.subscribeOn(Schedulers.io()).subscribe()
    }
}
