package com.renterex.cryptowatch.shared.data.exchange.coinmarketcap

import a.d.ac
import a.d.b_2
import a.d.d.f
import a.d.d.g
import a.d.d.h
import a.d.z
import com.renterex.cryptowatch.shared.data.environment.Environment
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo
import com.renterex.cryptowatch.shared.model.CoinMarketCapMessage
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.util.ExpiringValue
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import com.renterex.cryptowatch.shared.util.parcel.coinMarketCapMessageCreator
import com.google.android.gms.e.c_2
import com.google.android.gms.e.d_2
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
     * One cached ticker list per currency. getTicker treats a null get() as absent or expired and
     * refetches.
     */
    private val tickerCache: MutableMap<Currency, ExpiringValue<List<CoinMarketCapTicker>>> = mutableMapOf()

    fun getGlobalStats() =
            coinMarketCapService.getGlobalStats()

    fun getRankings(total: Int): z<List<CoinMarketCapTicker>> {
        // A watch without its own network access asks the phone. Everything else calls the service
        // directly.
        return if (envInfo.environment == Environment.WEAR && !envInfo.canAccessNetwork) {
            getRankingsThroughPhone(total).b(a.d.k.a_2.b())
        } else {
            coinMarketCapService.getCoinMarketCapTickerList(total).b(a.d.k.a_2.b())
        }
    }

    /**
     * There is no phone route for a currency-specific list, so a watch without network access gets
     * an error instead.
     */
    fun getRankingsForCurrency(total: Int, currency: Currency): z<List<CoinMarketCapTicker>> {
        return if (envInfo.environment == Environment.WEAR && !envInfo.canAccessNetwork) {
            z.a<List<CoinMarketCapTicker>>(UnsupportedOperationException("Rankings for specific currency not supported on older Wear Devices"))
        } else {
            coinMarketCapService.getCoinMarketCapTickerList(total, currency.name)
        }
    }

    /**
     * Asks the first reachable node with the "marketcap_provider" capability. The total goes as
     * decimal text on "/ticker/marketcap", e.g. 100 is sent as the bytes of "100", and the reply
     * is expected on that same path.
     */
    private fun getRankingsThroughPhone(total: Int) =
        z.a(ac<List<CoinMarketCapTicker>> { emitter ->
            val task = capabilityClient.getCapability("marketcap_provider", CapabilityClient.FILTER_REACHABLE)
            task.a(c_2<CapabilityInfo> { task ->
                val exception = task.e()
                if (exception != null) {
                    emitter.a(exception)
                } else if (!task.b()) {
                    // exception is always null in this branch, so the fixed message is what gets
                    // emitted.
                    emitter.a(exception ?: Exception("Failed to find node with marketcap_provider capability."))
                } else {
                    val capabilityInfo = task.d()
                    // Only the first reachable node is used. A null or empty node set falls
                    // through to the failure below.
                    val connectedNode = capabilityInfo?.b().orEmpty().firstOrNull()
                    if (connectedNode == null) {
                        emitter.a(exception ?: Exception("Failed to find node with marketcap_provider capability."))
                    } else {
                        messageClient.sendMessage(connectedNode.a(), "/ticker/marketcap", total.toString().toByteArray(Charset.defaultCharset()))
                                .a(d_2 { emitter.a(it) })


                        val listener = object : MessageClient.OnMessageReceivedListener {
                            override fun onMessageReceived(msg: MessageEvent) {
                                // Messages on any other path are ignored.
                                when (msg.a()) {
                                    "/ticker/marketcap" -> {
                                        val ranking = ParcelableUtil.unmarshall<CoinMarketCapMessage>(msg.b(), CoinMarketCapMessage.coinMarketCapMessageCreator).ranking
                                        emitter.a(ranking)
                                    }
                                }
                            }
                        }

                        // The listener is added after the send. The block passed below removes it
                        // again.
                        messageClient.a(listener)

                        emitter.a(f {
                            messageClient.b(listener)
                        })
                    }
                }
            })
        }).a(10, TimeUnit.SECONDS)

    fun getTicker(coinMarketCapId: String, currency: Currency = Currency.USD): z<CoinMarketCapTicker> {
        if (envInfo.environment == Environment.WEAR && !envInfo.canAccessNetwork) {
            return z.a<CoinMarketCapTicker>(UnsupportedOperationException("Single CoinMarketCapTicker not yet supported on older Wear Devices"))
        } else {
            val expiringValue = tickerCache[currency]
            val cachedData = expiringValue?.let {
                // A cache hit needs both an unexpired list and an entry with this id.
                expiringValue.get()?.firstOrNull { it.id == coinMarketCapId }
            }

            // Check if we can return a cache hit
            cachedData?.let {
                d.a.a_2.a("Cache hit for $coinMarketCapId")
                return z.a(it)
            }

            // Otherwise fetch a new cache first then the value
            return (if (expiringValue?.get() == null) {
                coinMarketCapService.getCoinMarketCapTickerList(1500, currency.name)
                        .a(g<List<CoinMarketCapTicker>> { tickerCache[currency] = ExpiringValue(it, 2, TimeUnit.MINUTES) })
                        .b()
            } else {
                b_2.a()
            }).a(coinMarketCapService.getCoinMarketCapTicker(coinMarketCapId, currency.name)
                        .d(FirstTickerMapper.INSTANCE))
        }
    }


    private class FirstTickerMapper: h<List<CoinMarketCapTicker>, CoinMarketCapTicker> {

        /**
         * first() throws on an empty list.
         */
        override fun apply(list: List<CoinMarketCapTicker>): CoinMarketCapTicker = list.first()

        companion object {
            val INSTANCE = FirstTickerMapper()
        }
    }

}
