/*
 * Fetches CoinMarketCap rankings and tickers, either directly through the service or, on a Wear
 * device that cannot reach the network, by asking a paired node over the Wearable message API.
 * Each public method first checks the environment and then picks a path. On Wear without network,
 * only the full ranking list is supported, and the other calls fail at once. Single tickers are
 * served from a per-currency cache of ticker lists that lasts two minutes, which is refilled
 * before a fetch when it is empty.
 */
package com.renterex.cryptowatch.shared.data.exchange.coinmarketcap

import io.reactivex.SingleOnSubscribe
import io.reactivex.Completable
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Single
import com.renterex.cryptowatch.shared.data.environment.Environment
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo
import com.renterex.cryptowatch.shared.model.CoinMarketCapMessage
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.util.ExpiringValue
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import com.renterex.cryptowatch.shared.util.parcel.ParcelableCreatorsKt.coinMarketCapMessageCreator
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class CoinMarketCapExchange(
        private val coinMarketCapService: CoinMarketCapService,
        private val capabilityClient: CapabilityClient,
        private val messageClient: MessageClient,
        private val envInfo: EnvironmentInfo

) {

    /**
     * Keyed by currency. getTicker fills it with a 1500-item list, and it is read back by matching
     * the ticker id inside that list.
     */
    private val tickerCache: MutableMap<Currency, ExpiringValue<List<CoinMarketCapTicker>>> = mutableMapOf()

    fun getGlobalStats() =
            coinMarketCapService.getGlobalStats()

    /**
     * On Wear without network the request is relayed through the phone. Otherwise it goes to the
     * service. Both paths are subscribed on the IO scheduler.
     */
    fun getRankings(total: Int): Single<List<CoinMarketCapTicker>> {
        return if (envInfo.environment == Environment.WEAR && !envInfo.canAccessNetwork) {
            getRankingsThroughPhone(total).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        } else {
            coinMarketCapService.getCoinMarketCapTickerList(total).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
    }

    /**
     * Has no relay path, so a Wear device without network gets an immediate
     * UnsupportedOperationException instead of a request.
     */
    fun getRankingsForCurrency(total: Int, currency: Currency): Single<List<CoinMarketCapTicker>> {
        return if (envInfo.environment == Environment.WEAR && !envInfo.canAccessNetwork) {
            Single.error<List<CoinMarketCapTicker>>(UnsupportedOperationException("Rankings for specific currency not supported on older Wear Devices"))
        } else {
            coinMarketCapService.getCoinMarketCapTickerList(total, currency.name)
        }
    }

    /**
     * Finds the first reachable node that advertises the capability and sends it the requested
     * count as text. It then waits for a reply on the same path. The 10-second timeout turns a
     * missing reply into a TimeoutException.
     */
    private fun getRankingsThroughPhone(total: Int) =
        Single.create(SingleOnSubscribe<List<CoinMarketCapTicker>> { emitter ->
            val task = capabilityClient.getCapability("marketcap_provider", CapabilityClient.FILTER_REACHABLE)
            task.addOnCompleteListener(OnCompleteListener<CapabilityInfo> { task ->
                val exception = task.exception
                // A failed lookup and a lookup with no reachable node both end the Single with an
                // error. In the second case, exception is null, so the generic message is used.
                if (exception != null) {
                    emitter.onError(exception)
                } else if (!task.isSuccessful) {
                    emitter.onError(exception ?: Exception("Failed to find node with marketcap_provider capability."))
                } else {
                    val capabilityInfo = task.result
                    val connectedNode = capabilityInfo?.nodes.orEmpty().firstOrNull()
                    if (connectedNode == null) {
                        emitter.onError(exception ?: Exception("Failed to find node with marketcap_provider capability."))
                    } else {
                        // A send failure is reported through the same emitter, so it ends the
                        // Single just as a lookup failure does.
                        messageClient.sendMessage(connectedNode.id, "/ticker/marketcap", total.toString().toByteArray(Charset.defaultCharset()))
                                .addOnFailureListener(OnFailureListener { emitter.onError(it) })


                        val listener = object : MessageClient.OnMessageReceivedListener {
                            override fun onMessageReceived(msg: MessageEvent) {
                                // Messages on any other path are ignored, so the listener keeps
                                // waiting until the ranking reply arrives or the timeout fires.
                                when (msg.path) {
                                    "/ticker/marketcap" -> {
                                        val ranking = ParcelableUtil.unmarshall<CoinMarketCapMessage>(msg.data, coinMarketCapMessageCreator(CoinMarketCapMessage)).ranking
                                        emitter.onSuccess(ranking)
                                    }
                                }
                            }
                        }

                        messageClient.addListener(listener)

                        // Registered only after the listener is added. The listener is removed
                        // when the Single completes, errors or is disposed, which includes the
                        // timeout.
                        emitter.setCancellable(Cancellable {
                            messageClient.removeListener(listener)
                        })
                    }
                }
            })
        }).timeout(10, TimeUnit.SECONDS)

    /**
     * Wear without network is rejected. Otherwise the cache is checked first.
     */
    fun getTicker(coinMarketCapId: String, currency: Currency = Currency.USD): Single<CoinMarketCapTicker> {
        if (envInfo.environment == Environment.WEAR && !envInfo.canAccessNetwork) {
            return Single.error<CoinMarketCapTicker>(UnsupportedOperationException("Single CoinMarketCapTicker not yet supported on older Wear Devices"))
        } else {
            val expiringValue = tickerCache[currency]
            // Example: the USD entry holds 1500 tickers and one has id "bitcoin". That ticker is
            // returned with no network call.
            val cachedData = expiringValue?.let {
                expiringValue.get()?.firstOrNull { it.id == coinMarketCapId }
            }

            // Check if we can return a cache hit
            cachedData?.let {
                timber.log.Timber.d("Cache hit for $coinMarketCapId")
                return Single.just(it)
            }

            // Otherwise fetch a new cache first then the value
            return (if (expiringValue?.get() == null) {
                coinMarketCapService.getCoinMarketCapTickerList(1500, currency.name)
                        .doOnSuccess(Consumer<List<CoinMarketCapTicker>> { tickerCache[currency] = ExpiringValue(it, 2, TimeUnit.MINUTES) })
                        .ignoreElement()
            } else {
                Completable.complete()
            }).andThen(coinMarketCapService.getCoinMarketCapTicker(coinMarketCapId, currency.name)
                        .map(FirstTickerMapper.INSTANCE))
        }
    }


    /**
     * The single-ticker endpoint returns a list, and this mapper keeps its first element. An empty
     * list makes first() throw, which errors the Single.
     */
    private class FirstTickerMapper: Function<List<CoinMarketCapTicker>, CoinMarketCapTicker> {

        override fun apply(list: List<CoinMarketCapTicker>): CoinMarketCapTicker = list.first()

        companion object {
            val INSTANCE = FirstTickerMapper()
        }
    }

}
