/*
 * A wearable listener service that answers each incoming message with a week of graph data in USD
 * for the symbol named in the message path. The repository fetch runs on the io scheduler, and
 * each result becomes a TrendMessage. The reply goes back on the main thread to the sending node,
 * on the same path. If the fetch fails, the reply is an empty byte array instead. Every
 * subscription is kept in one composite disposable, which is disposed in onDestroy.
 */
package com.renterex.cryptowatch.service

import com.crashlytics.android.Crashlytics
import com.renterex.cryptowatch.data.graph.GraphDataRepository as GraphRepository
import com.renterex.cryptowatch.data.graph.TimeRange
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.TrendMessage
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

/**
 * Listens for trend messages and replies with the last week's trend data for the requested symbol.
 */
class TrendWearableListenerService : WearableListenerService() {

    private val graphRepo by inject<GraphRepository>()
    /**
     * Holds every pending fetch so that onDestroy can cancel them all; a reply still in flight at
     * that point is never sent.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        Crashlytics.log("TrendWearableListenerService.onCreate")
        Timber.i("Creating new TickerWearableListenerService")
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        Crashlytics.log("TrendWearableListenerService.onMessageReceived. Path: ${messageEvent.path}")

        val path = messageEvent.path
        // Every "/trend/" substring is removed, so "/trend/btc" gives "btc"; a path without that
        // prefix is used whole as the symbol.
        val symbol = path.replace("/trend/", "")
        val currency = Currency.USD

        disposables += graphRepo.fetchGraphData(symbol, currency, TimeRange.LAST_WEEK.cutoffMillis)
                .subscribeOn(Schedulers.io())
                .map(TrendMessageMapper(symbol))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The reply reuses the request path and source node, so the sender can
                            // match the answer to its request.
                            messageClient.sendMessage(messageEvent.sourceNodeId, path, ParcelableUtil.marshall(it))
                                    .addOnFailureListener(ExceptionLogger)
                        },
                        {
                            // An empty payload still goes back on failure, so the watch always
                            // gets a reply, even one with no data.
                            messageClient.sendMessage(messageEvent.sourceNodeId, path, ByteArray(0))
                                    .addOnFailureListener(ErrorExceptionLogger)
                        })
    }

    /**
     * Each inner list is one point, with x at index 0 and y at index 1. A point with fewer than
     * two values throws inside map, which sends the stream to the empty-reply error branch.
     */
    private class TrendMessageMapper(private val symbol: String) : Function<List<List<Float>>, TrendMessage> {

        override fun apply(it: List<List<Float>>): TrendMessage {
            val xRanges = it.map { it[0] }
            val yRanges = it.map { it[1] }
            return TrendMessage(xRanges, yRanges, symbol)
        }
    }

    /**
     * Resolved lazily from Koin, so the client is first looked up when the first reply is sent.
     */
    private val messageClient: MessageClient by inject()

    private object ExceptionLogger : OnFailureListener {
        override fun onFailure(it: Exception) = Crashlytics.logException(it)
    }

    private object ErrorExceptionLogger : OnFailureListener {
        override fun onFailure(it: Exception) = Crashlytics.logException(it)
    }
}
