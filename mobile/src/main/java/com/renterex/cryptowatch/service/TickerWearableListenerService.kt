/*
 * Answers requests that a paired wearable sends through the Wearable message API. The message path
 * selects either a market-cap rankings request or a single ticker request. Data is fetched from an
 * injected repository with RxJava, marshalled, and sent back to the sender on the same path. A
 * failed fetch or an unrecognised path gets an empty payload instead. Every fetch subscription
 * goes into one CompositeDisposable that onDestroy disposes, and failed sends are only reported to
 * Crashlytics.
 */
package com.renterex.cryptowatch.service

import com.crashlytics.android.Crashlytics
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange as CoinMarketCapRepository
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import com.renterex.cryptowatch.shared.model.CoinMarketCapMessage
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.koin.android.ext.android.inject

class TickerWearableListenerService : WearableListenerService() {

    /**
     * Holds every fetch subscription started by this service. Once disposed in onDestroy, any
     * subscription added later is disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Echoes the unrecognised path back to the sending node with an empty payload; if the send
     * itself fails, that is only logged to Crashlytics.
     */
    private fun MessageEvent.handleUnknownMessage() {
        Timber.e("Unknown message received with path: $path")
        messageClient
            .sendMessage(sourceNodeId, path, byteArrayOf())
            .addOnFailureListener(UnknownMessageFailureLogger)
    }

    private fun MessageEvent.handleCoinMarketCapRequest() {
        Timber.d("Handling request for coinMarketCap")

        // The message payload optionally carries the number of entries to fetch
        val limit = String(data, Charsets.UTF_8).toIntOrNull() ?: 100

        // The limit comes from the payload text, so "25" requests 25 rankings while an empty or
        // non-numeric payload such as "abc" falls back to 100. The resulting list is observed on
        // the main thread and wrapped in one CoinMarketCapMessage.
        val tickerSubscription = coinMarketCapRepo.getRankings(limit)
            .observeOn(AndroidSchedulers.mainThread())
            .map(CoinMarketCapMapper)
            .subscribe({ coinMarketCapMessage ->
                val marshalledCoinMarketCapTickers = ParcelableUtil.marshall(coinMarketCapMessage)
                // A successful reply carries the parcel-marshalled message bytes, sent to the
                // requesting node on the request's own path.
                messageClient
                    .sendMessage(
                        sourceNodeId,
                        path,
                        marshalledCoinMarketCapTickers
                    ).addOnFailureListener(CoinMarketCapFailureLogger)
            }, {
                // A fetch error gets the same empty payload as an unknown path, so the receiver
                // cannot tell the two cases apart.
                messageClient
                    .sendMessage(
                        sourceNodeId,
                        path,
                        byteArrayOf()
                    ).addOnFailureListener(CoinMarketCapErrorLogger)
            })

        // Tracked so onDestroy can cancel a fetch that is still pending.
        disposables += tickerSubscription
    }

    /**
     * Stateless singletons, so each send reuses the same listener or mapper object instead of
     * allocating a new one.
     */
    companion object {
        object UnknownMessageFailureLogger : OnFailureListener {
            override fun onFailure(exception: Exception) {
                Crashlytics.logException(exception)
            }
        }

        object CoinMarketCapErrorLogger : OnFailureListener {
            override fun onFailure(exception: Exception) {
                Crashlytics.logException(exception)
            }
        }

        object CoinMarketCapFailureLogger : OnFailureListener {
            override fun onFailure(exception: Exception) {
                Crashlytics.logException(exception)
            }
        }

        object TickerFailureLogger : OnFailureListener {
            override fun onFailure(exception: Exception) {
                Crashlytics.logException(exception)
            }
        }

        object TickerErrorLogger : OnFailureListener {
            override fun onFailure(exception: Exception) {
                Crashlytics.logException(exception)
            }
        }

        /**
         * Wraps the ranking list unchanged into the message type that is marshalled as the reply.
         */
        object CoinMarketCapMapper :
            io.reactivex.functions.Function<List<CoinMarketCapTicker>, CoinMarketCapMessage> {
            override fun apply(it: List<CoinMarketCapTicker>): CoinMarketCapMessage =
                CoinMarketCapMessage(it)
        }
    }

    /**
     * Koin's inject resolves the client lazily on first access, which happens inside a message
     * handler.
     */
    private val messageClient by inject<MessageClient>()

    private val tickerRepo by inject<TickerRepository>()

    private val coinMarketCapRepo by inject<CoinMarketCapRepository>()

    override fun onCreate() {
        super.onCreate()

        Crashlytics.log("TickerWearableListenerService.onCreate")
    }

    override fun onDestroy() {
        // Cancels pending fetches so their replies are never sent after the service is torn down.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        Crashlytics.log("TickerWearableListenerService.onMessageReceived. Path: ${messageEvent.path}")
        val source = messageEvent.sourceNodeId

        // Only the exact path "/ticker/marketcap" is a rankings request; every other path is
        // parsed as a ticker request.
        when (messageEvent.path) {
            "/ticker/marketcap" -> {
                messageEvent.handleCoinMarketCapRequest()
            }
            else -> {
                // Removes every "/ticker/" occurrence, then splits on "/". For example,
                // "/ticker/a/b/c" gives [a, b, c]. Segments after the third are ignored.
                val pathSegments =
                    messageEvent.path.replace("/ticker/", "").split("/") // coin/currency/exchange
                // The first segment always exists because split returns at least one element. It
                // is matched as a CoinMarketCap id first and as a symbol second.
                val receivedCoin =
                    CoinType.findByCoinMarketCapId(pathSegments[0])
                        ?: CoinType.findBySymbol(pathSegments[0])

                // A path with fewer than three segments or an unmatched coin is answered as
                // unknown, before the segments at indexes 1 and 2 are read.
                if (pathSegments.size < 3
                    || receivedCoin == null
                ) {
                    messageEvent.handleUnknownMessage()
                } else { // Expected message format

                    val receivedCurrency: Currency
                    val receivedExchange: Exchange
                    // valueOf needs the exact enum constant name, including case. Any other name
                    // throws, gets the unknown-message reply, and the return skips the fetch.
                    try {
                        receivedCurrency = Currency.valueOf(pathSegments[1])
                        receivedExchange = Exchange.valueOf(pathSegments[2])
                    } catch (e: IllegalArgumentException) {
                        messageEvent.handleUnknownMessage()
                        return
                    }

                    Timber.d(
                        "Handling ticker request for: $receivedCoin in $receivedCurrency at $receivedExchange"
                    )

                    // The ticker is fetched by the coin's slug, not by the path text. It is
                    // marshalled and sent back to the captured source node on the original path.
                    val tickerSubscription = tickerRepo
                        .getTicker(receivedCoin.slug, receivedCurrency, receivedExchange)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ ticker ->
                            messageClient
                                .sendMessage(
                                    source,
                                    messageEvent.path,
                                    ParcelableUtil.marshall(ticker)
                                ).addOnFailureListener(TickerFailureLogger)
                        }, {
                            // A fetch error gets an empty payload on the same path.
                            messageClient
                                .sendMessage(
                                    source,
                                    messageEvent.path,
                                    byteArrayOf()
                                )
                                .addOnFailureListener(TickerErrorLogger)
                        })

                    disposables += tickerSubscription
                }
            }
        }
    }
}
