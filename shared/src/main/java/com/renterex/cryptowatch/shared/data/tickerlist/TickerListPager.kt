package com.renterex.cryptowatch.shared.data.tickerlist

import android.os.SystemClock
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The ticker list face's rows in pages of five, and the page on show. Each page loads the prices of
 * its own rows.
 */
class TickerListPager(val entries: List<TickerListWatchfaceEntry>) {
    val pages: List<Page> = entries.chunked(PAGE_SIZE).map { Page(it) }

    var pageIndex = 0
        private set

    val currentPage: Page?
        get() = pages.getOrNull(pageIndex)

    private val disposables = CompositeDisposable()

    fun isEmpty() = entries.isEmpty()

    /** Moves to the next page; the last page stays. */
    fun next() {
        pageIndex = minOf(pageIndex + 1, maxOf(pages.size - 1, 0))
    }

    /** Moves to the previous page; the first page stays. */
    fun previous() {
        pageIndex = maxOf(pageIndex - 1, 0)
    }

    fun dispose() = disposables.dispose()

    inner class Page(val entries: List<TickerListWatchfaceEntry>) {
        private var loadedAt = 0L

        /** Never loaded, or loaded more than five minutes ago. */
        fun needsReload() = loadedAt == 0L || SystemClock.elapsedRealtime() - loadedAt > TimeUnit.MINUTES.toMillis(5)

        /**
         * Fetches each row's ticker; a row whose ticker fails is left without a price or change.
         * Calls back on the main thread once every row is done.
         */
        fun load(tickerRepository: TickerRepository, onLoaded: (List<TickerListWatchfaceEntry>) -> Unit) {
            disposables.add(Observable.fromIterable(entries)
                    .flatMapCompletable { entry ->
                        tickerRepository.getTicker(entry.coin.coinMarketCapId, entry.currency, entry.exchange)
                                .doOnSuccess { entry.price = it.price; entry.relative24hChange = it.percentChange24h }
                                .doOnError { entry.price = null; entry.relative24hChange = null }
                                .ignoreElement().onErrorComplete()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        loadedAt = SystemClock.elapsedRealtime()
                        onLoaded(entries)
                    })
        }

        fun loadIfNeeded(tickerRepository: TickerRepository, onLoaded: (List<TickerListWatchfaceEntry>) -> Unit) {
            if (needsReload()) load(tickerRepository, onLoaded)
        }
    }

    companion object {
        const val PAGE_SIZE = 5

        fun of(entries: List<TickerListWatchfaceEntry>) = TickerListPager(entries)
    }
}
