/*
 * Robolectric tests in which the test plays the watch. It joins the data layer as node "watch",
 * sends requests on paths to node "phone", and unmarshals the parcelable replies that the phone's
 * services return on the same path. Class setup writes a temporary price history file and sets the
 * system properties for its path, the data layer address and the node id, before DataLayer.start
 * runs in link. Each test starts the data layer, joins, waits for the phone, and closes the link
 * and all connections afterwards.
 */
package com.renterex.cryptowatch.service

import com.google.android.gms.wearable.DataLayer
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.ticker.Ticker
import com.renterex.cryptowatch.shared.model.CoinMarketCapMessage
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import com.renterex.cryptowatch.shared.model.PortfolioMessage
import com.renterex.cryptowatch.shared.model.TrendMessage
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The phone's side of the watch's requests: a watch node on the data layer asks, the phone's services answer. */
@RunWith(RobolectricTestRunner::class)
class WatchRequestsTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()
        /**
         * Port 0 makes the system choose a free port; the socket is closed at once and only its
         * number is kept for the data layer address.
         */
        private val address = "127.0.0.1:" + ServerSocket(0).use { it.localPort }
        private val now = System.currentTimeMillis() / 1000

        @BeforeClass
        @JvmStatic
        fun startServers() {
            val history = File.createTempFile("firestore", ".json")
            // Three points 20, 3 and 1 days back, each priced at 40000 minus its day count: 39980,
            // 39997 and 39999 USD.
            history.writeText("{\"history/bitcoin/graph-data\": [" + listOf(20L, 3L, 1L).joinToString(",") {
                "{\"timestamp\": ${now - TimeUnit.DAYS.toSeconds(it)}, \"price_usd\": ${40000 - it}, \"price_btc\": 1}"
            } + "]}")
            System.setProperty("cryptowatch.firestoreFile", history.path)
            System.setProperty(DataLayer.ADDRESS_PROPERTY, address)
            System.setProperty(DataLayer.NODE_ID_PROPERTY, "phone")
        }

        @AfterClass
        @JvmStatic
        fun leaveTheDataLayer() {
            System.clearProperty(DataLayer.ADDRESS_PROPERTY)
        }
    }

    /**
     * Filled from the data layer's callback thread and drained by ask on the test's thread, hence
     * a blocking queue.
     */
    private val replies = LinkedBlockingQueue<Pair<String, ByteArray>>()
    private lateinit var watch: DataLayer.Link

    @Before
    fun link() {
        DataLayer.start(RuntimeEnvironment.getApplication())
        watch = DataLayer.join(address, "watch", emptySet(), DataLayer.Peer { path, data, _ -> replies += path to data })
        // Waits up to 500 × 10 ms for the phone to appear; if it never does, the loop ends
        // silently and the first ask fails instead.
        repeat(500) { if ("phone" !in watch.others()) Thread.sleep(10) }
    }

    @After
    fun unlink() {
        watch.close()
        DataLayer.disconnectAll()
    }

    /** Sends the request as the watch does and waits for the phone's reply on the same path. */
    private fun ask(path: String, payload: ByteArray = ByteArray(0)): ByteArray {
        watch.send("phone", path, payload)
        // Up to 200 rounds; each one settles pending work and then takes at most one reply, and a
        // reply on another path is dropped, not requeued.
        repeat(200) {
            settle()
            replies.poll()?.let { (replyPath, data) -> if (replyPath == path) return data }
        }
        throw AssertionError("No reply on $path")
    }

    @Test
    fun thePortfolioGoesToTheWatch() {
        val dao = StandAloneContext.koinContext.get<CryptoWatchDatabase>().portfolioDao()
        Completable.fromAction { dao.update(PortfolioEntry("bitcoin", "Bitcoin", "BTC", 0.5, Exchange.CoinMarketCap, Currency.USD, 0.0, 0)) }
                .subscribeOn(Schedulers.io()).blockingAwait()
        val portfolio = ParcelableUtil.unmarshall(ask("/portfolio"), PortfolioMessage.CREATOR)
        // 0.5 BTC at 40000 USD a bitcoin gives 20000.
        assertEquals(20000.0, portfolio.amountBtc * portfolio.price, 0.001)
    }

    @Test
    fun theSevenDayTrendGoesToTheWatch() {
        val trend = ParcelableUtil.unmarshall(ask("/trend/bitcoin"), TrendMessage.CREATOR)
        // The 20-day-old point falls outside the seven days, which leaves 39997 and 39999.
        assertEquals(listOf(39997f, 39999f), trend.prices)
    }

    @Test
    fun theRankingAndATickerGoToTheWatch() {
        // With the payload "3", the reply holds three ranked coins.
        val ranking = ParcelableUtil.unmarshall(ask("/ticker/marketcap", "3".toByteArray()), CoinMarketCapMessage.CREATOR).ranking
        assertEquals(listOf("Bitcoin", "Ethereum", "Ripple"), ranking.map { it.name })
        val ticker = ParcelableUtil.unmarshall(ask("/ticker/ethereum/USD/Bitstamp"), Ticker.CREATOR) as Ticker
        assertEquals(2200.0, ticker.price, 0.001)
        // An unknown coin gets an empty reply rather than no reply, which would make ask throw.
        assertEquals(0, ask("/ticker/no-such-coin/USD/Bitstamp").size)
    }
}
