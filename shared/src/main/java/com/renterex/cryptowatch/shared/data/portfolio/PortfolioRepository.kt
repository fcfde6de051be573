/*
 * Serves portfolio data in one of two ways, chosen by envInfo.environment. On the phone, entries
 * come from the database, and prices are refreshed through TickerRepository. On the watch, a
 * reachable node with the "portfolio_provider" capability is asked over the Wearable message API,
 * and its parcelled reply is decoded. Coin selection, full refreshes and snapshots are built on
 * those two paths, and refreshes and snapshots are rejected on the watch.
 */
package com.renterex.cryptowatch.shared.data.portfolio

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.environment.Environment
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import com.renterex.cryptowatch.shared.model.PortfolioMessage
import com.renterex.cryptowatch.shared.model.PortfolioSnapShot
import com.renterex.cryptowatch.shared.model.PortfolioSnapShotItem
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import com.renterex.cryptowatch.shared.util.parcel.ParcelableCreatorsKt.portfolioMessageCreator
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.MessageClient
import java.util.concurrent.TimeUnit

class PortfolioRepository(
        private val db: CryptoWatchDatabase,
        private val coinRepository: SelectableCoinRepository,
        private val tickerRepository: TickerRepository,
        private val capabilityClient: CapabilityClient,
        private val messageClient: MessageClient,
        private val envInfo: EnvironmentInfo
) {

    /**
     * Both DAOs are fetched once at construction and shared by every method, so db must already be
     * usable when the repository is created.
     */
    private val portfolioDao = db.portfolioDao()

    private val snapShotDao = db.portfolioSnapShotDao()

    // Refreshes the prices of the stale entries and emits the stored portfolio.
    private fun getPortfolioFromPhone(portfolioId: Long): Single<PortfolioMessage> = Single.create {
        try {
            // Runs synchronously on the subscribing thread, and each stale entry's ticker is
            // awaited with blockingAwait before the next one starts. onErrorComplete means a
            // failed ticker leaves that entry's old price and lastModified in place.
            portfolioDao.getAll()
                    .filter { portfolioEntry -> portfolioEntry.isStale(portfolioId) }
                    .forEach { entity ->
                        tickerRepository.getTicker(entity.coinMarketCapId, entity.currency, entity.exchange)
                                .doOnSuccess { ticker ->
                                    entity.price = ticker.price
                                    entity.lastModified = System.currentTimeMillis()

                                    // Writes happen one entry at a time, so an error partway
                                    // through keeps the updates already made.
                                    portfolioDao.update(entity)
                                }
                                .ignoreElement()
                                .onErrorComplete()
                                .blockingAwait()
                }

            // Reads the table again after the updates, so the message carries the refreshed
            // prices.
            it.onSuccess(PortfolioMessage.create(portfolioDao.getAll()))
        } catch (e: Throwable) {
            // Only DAO failures arrive here, because ticker errors were already turned into
            // completion.
            it.onError(e)
        }
    }

    // Requests the portfolio from a reachable node offering the "portfolio_provider" capability.
    private fun getPortfolioThroughPhone(): Single<PortfolioMessage> {
        val singleSource = Single.create<PortfolioMessage> { singleEmitter ->
            capabilityClient
                    .getCapability("portfolio_provider", CapabilityClient.FILTER_REACHABLE)
                    .addOnCompleteListener {
                        // A failed capability lookup ends the Single, and the return skips the
                        // node and listener setup.
                        it.exception?.also { e ->
                            singleEmitter.onError(e)
                            return@addOnCompleteListener
                        }


                        if (it.isSuccessful &&
                                (it.result?.nodes?.isNotEmpty() == true)) {

                            // Only the first reachable node is asked, even when several offer the
                            // capability.
                            val node = it.result?.nodes.orEmpty().first()

                            // The request has an empty payload and is identified only by its path,
                            // which is the same path the reply listener matches.
                            messageClient.sendMessage(node.id, "/portfolio", byteArrayOf())
                                    .addOnFailureListener {
                                        singleEmitter.onError(it)
                                    }

                            // Replies on other paths are ignored, so the Single keeps waiting
                            // until a "/portfolio" message or the timeout arrives.
                            val listener = MessageClient.OnMessageReceivedListener { messageEvent ->
                                if (messageEvent.path == "/portfolio") {
                                    val newValue = ParcelableUtil.unmarshall(messageEvent.data, portfolioMessageCreator(PortfolioMessage))
                                    singleEmitter.onSuccess(newValue)
                                }
                            }

                            messageClient.addListener(listener)

                            // An RxJava create emitter runs this cancellable on disposal and after
                            // onSuccess or onError, so the listener is removed once a reply, an
                            // error or the timeout ends the Single.
                            singleEmitter.setCancellable {
                                messageClient.removeListener(listener)
                            }

                        } else {
                            // Reached when the task failed without an exception or no reachable
                            // node was found.
                            singleEmitter.onError(it.exception
                                    ?: Exception("Failed to find node with portfolio_provider capability."))
                        }
                    }
        }

        // If no reply comes in time, this fails with a TimeoutException and disposes upstream,
        // which removes the listener.
        return singleSource.timeout(15, TimeUnit.SECONDS)
    }

    fun getPorfolioEntries(): Single<List<PortfolioEntry>> {
        return when (envInfo.environment) {
            // Takes only the first emission of the table's Flowable, so later changes are not
            // seen.
            Environment.PHONE -> portfolioDao.getAllFlowable().firstOrError()
            Environment.WEAR -> getPortfolioThroughPhone().map { it.entries }
        }
    }

    @JvmOverloads fun getPortfolio(portfolioId: Long = 5): Single<PortfolioMessage> {
        return when (envInfo.environment) {
            Environment.PHONE -> getPortfolioFromPhone(portfolioId)
            Environment.WEAR -> getPortfolioThroughPhone()
        }
    }

    fun getSelectableCoins(): Single<List<SelectableCoin>> {
        // Reduces the current entries to their coinMarketCapId values, which are used to exclude
        // coins already in the portfolio.
        val onlyNonAdded = getPorfolioEntries()
                .map {
                    it.map(PortfolioEntry::coinMarketCapId)
                }

        // Waits for both sources, then drops every coin whose id is already present. For example,
        // if all coins are A, B and C and B is already added, the result is A and C.
        return Single
                .zip(
                        coinRepository.loadSelectableCoins(),
                        onlyNonAdded,
                        BiFunction { allCoins: List<SelectableCoin>,
                                     alreadyAdded: List<String> ->
                            allCoins.filterNot { selectableCoin ->
                                alreadyAdded.contains(selectableCoin.coinMarketCapId)
                            }
                        })
    }

    fun refreshPortfolio(): Completable {
        return if (envInfo.environment == Environment.WEAR) {
            Completable.error(UnsupportedOperationException("Refreshing portfolio directly is not supported from Android Wear"))
        } else {
            // Refreshes every entry, not only stale ones, and flatMapSingle lets the ticker calls
            // run concurrently.
            getPorfolioEntries()
                .flattenAsObservable { coinMarketCapEntries -> coinMarketCapEntries }
                .flatMapSingle { entry ->
                    tickerRepository
                            .getTicker(entry.coinMarketCapId, entry.currency, entry.exchange)
                            .map {
                                // The entry is changed in place before being written, so the
                                // object from the list holds the new price.
                                entry.price = it.price
                                entry.lastModified = System.currentTimeMillis()

                                entry
                            }
                            .doOnSuccess {
                                // onErrorReturn sits after this step, so an entry whose ticker
                                // failed is passed on unchanged and never written, and the refresh
                                // still completes.
                                portfolioDao.update(it)
                            }
                            .onErrorReturn { entry }
                }
                .ignoreElements()
                .subscribeOn(Schedulers.io())
        }
    }


    fun takeSnapshot(): Completable {
        return if (envInfo.environment == Environment.WEAR) {
            Completable.error(UnsupportedOperationException("Taking Snapshots not supported from Android Wear"))
        } else {
            // getPortfolio uses its default id, so stale prices are refreshed before the snapshot
            // is built.
            getPortfolio().flatMapCompletable {
                createSnapshot(it.amountBtc, it.fiatValue, it.currency, it.entries)
            }
        }
    }

    private fun createSnapshot(amountBtc: Double,
                               fiatValue: Double,
                               currency: Currency,
                               portfolioEntries: List<PortfolioEntry>): Completable = Completable
            .fromAction {
                // Runs before the transaction starts, so a stale entry aborts the snapshot with
                // nothing written.
                portfolioEntries.ensureNotStale()

                try {
                    // If an insert throws, endTransaction in the finally block rolls back, because
                    // setTransactionSuccessful is never reached.
                    db.beginTransaction()

                    // The returned row id links every item inserted below to this snapshot.
                    val portfolioSnapShotId = snapShotDao.insertSnapShot(PortfolioSnapShot(amountBtc, fiatValue, currency));

                    portfolioEntries
                            .map { portfolioEntry ->
                                PortfolioSnapShotItem.from(portfolioSnapShotId, portfolioEntry)
                            }
                            .toTypedArray()
                            .run { snapShotDao.insertItems(*this) }

                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

    private fun List<PortfolioEntry>.ensureNotStale() {
        // Throws for the first entry for which isStale(6) is true and names it in the message. An
        // empty list passes.
        firstOrNull { it.isStale(6) }
            ?.let { throw Exception("Refusing to persist stale portfolio snapshot: ${it.name} considered stale.") }
    }
}
