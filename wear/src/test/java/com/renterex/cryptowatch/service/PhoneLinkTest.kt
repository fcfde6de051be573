/*
 * Runs the watch's phone-dependent screens against a second node, "phone", that joins the same
 * data layer on a free local port and answers requests by path. The port is picked once per class
 * and given to the watch side through system properties. Before each test the layer starts, the
 * phone joins and waits until it sees the watch; afterwards both are closed. A request whose path
 * answer() knows gets a marshalled reply sent back to the asker, and any other path gets none.
 */
package com.renterex.cryptowatch.service

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.gms.wearable.DataLayer
import com.google.gson.Gson
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.feature.coinmarketcap.CoinMarketCapActivity
import com.renterex.cryptowatch.feature.detail.DetailActivity
import com.renterex.cryptowatch.feature.portfolio.PortfolioActivity
import com.renterex.cryptowatch.rows
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker
import com.renterex.cryptowatch.shared.data.ticker.Ticker
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceStore
import com.renterex.cryptowatch.shared.data.watchface.SimpleTickerWatchfaceConfig
import com.renterex.cryptowatch.shared.data.watchface.TickerListWatchfaceConfig
import com.renterex.cryptowatch.shared.model.CoinMarketCapMessage
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import com.renterex.cryptowatch.shared.model.PortfolioMessage
import com.renterex.cryptowatch.shared.model.TrendMessage
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import com.renterex.cryptowatch.texts
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.ServerSocket

/** The watch's side of its data-layer jobs: a phone node on the data layer answers as the phone's services do. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class PhoneLinkTest {
    companion object {
        /**
         * Binding port 0 makes the OS pick a free port, which is read and released straight away
         * so the data layer can use it.
         */
        private val address = "127.0.0.1:" + ServerSocket(0).use { it.localPort }

        @BeforeClass
        @JvmStatic
        fun setUp() {
            // Both properties are set once, before the first @Before calls DataLayer.start.
            System.setProperty(DataLayer.ADDRESS_PROPERTY, address)
            System.setProperty(DataLayer.NODE_ID_PROPERTY, "watch")
        }

        @AfterClass
        @JvmStatic
        fun tearDown() {
            System.clearProperty(DataLayer.ADDRESS_PROPERTY)
        }
    }

    private lateinit var phone: DataLayer.Link

    private fun cmcTicker(id: String, name: String, symbol: String, rank: Int, price: Double) =
            CoinMarketCapTicker(id, name, symbol, rank, price, price / 40000, 1e9, 1e10, 1e7, 1e7, 0.1, 1.0, -2.0, 0)

    /** The phone's answers, built from the phone's own message types. */
    private fun answer(path: String, data: ByteArray): ByteArray? = when (path) {
        "/portfolio" -> ParcelableUtil.marshall(PortfolioMessage(40000.0, 0.5, Currency.USD,
                listOf(PortfolioEntry("bitcoin", "Bitcoin", "BTC", 0.5, Exchange.CoinMarketCap, Currency.USD, 40000.0))))
        "/trend/bitcoin" -> ParcelableUtil.marshall(TrendMessage(listOf(1f, 2f, 3f), listOf(39000f, 39500f, 40000f), "bitcoin"))
        "/ticker/marketcap" -> ParcelableUtil.marshall(CoinMarketCapMessage(listOf(cmcTicker("bitcoin", "Bitcoin", "BTC", 1, 41000.0),
                cmcTicker("ethereum", "Ethereum", "ETH", 2, 2300.0)).take(String(data).toInt())))
        "/ticker/bitcoin/USD/Bitstamp" -> ParcelableUtil.marshall(Ticker(Currency.USD, Exchange.Bitstamp, "bitcoin", 41000.0, 1.0, null))
        else -> null
    }

    @Before
    fun link() {
        // Starts the watch's end of the layer before the phone joins at the same address.
        DataLayer.start(RuntimeEnvironment.getApplication())
        // The phone advertises the four provider capabilities and replies on the same path to
        // whichever node asked.
        phone = DataLayer.join(address, "phone", setOf("portfolio_provider", "trend_provider", "ticker_provider", "marketcap_provider"),
                DataLayer.Peer { path, data, source -> answer(path, data)?.let { phone.send(source, path, it) } })
        // Polls every 10 ms, for at most about 5 s, until the watch node is seen. A timeout is not
        // reported here; the test's own assertions fail instead.
        repeat(500) { if ("watch" !in phone.others()) Thread.sleep(10) }
        Thread.sleep(100)
    }

    @After
    fun unlink() {
        // The phone is closed before the watch disconnects; in the last test it was already closed
        // once.
        phone.close()
        DataLayer.disconnectAll()
    }

    private fun portfolioScreen() = Robolectric.buildActivity(PortfolioActivity::class.java).setup().get().also { settle(); settle() }

    @Test
    fun thePortfolioScreenShowsThePhonesTotal() {
        val screen = portfolioScreen()
        // 20000.00 is the 40000 total times the 0.5 held from the phone's portfolio answer; the
        // 0.5 follows with eight decimals.
        assertEquals(listOf("$20000.00", "0.50000000"), texts(screen.findViewById(R.id.content)).take(2))
    }

    @Test
    fun theDetailChartShowsThePhonesTrend() {
        val ticker = cmcTicker("bitcoin", "Bitcoin", "BTC", 1, 40000.0)
        val detail = Robolectric.buildActivity(DetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java).putExtra("CMC_TICKER", ticker)).setup().get()
        settle()
        // The chart's first data set must hold the y values of the phone's bitcoin trend, in
        // order.
        assertEquals(listOf(39000f, 39500f, 40000f), (detail.findViewById<LineChart>(R.id.line_chart).data.getDataSetByIndex(0) as LineDataSet).let { set ->
            (0 until set.entryCount).map { set.getEntryForIndex(it).y } })
    }

    @Test
    fun withoutANetworkTheRankingAndTickersComeThroughThePhone() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the ranking and the ticker can only arrive through the phone.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val list = Robolectric.buildActivity(CoinMarketCapActivity::class.java).setup().get()
        settle()
        // "$41,000" comes from the phone's bitcoin ticker at 41000.0, formatted with a thousands
        // separator.
        assertEquals(listOf("1. Bitcoin", "$41,000"), texts(list.findViewById<RecyclerView>(R.id.recycler).rows()[0]).take(2))
        // test() subscribes with an RxJava TestObserver; single() fails unless exactly one value
        // arrived.
        val ticker = StandAloneContext.koinContext.get<TickerRepository>().getTicker("bitcoin", Currency.USD, Exchange.Bitstamp).test()
        settle()
        assertEquals(41000.0, ticker.values().single().price, 0.001)
    }

    @Test
    fun watchFaceSettingsSentByThePhoneAreStored() {
        val gson = StandAloneContext.koinContext.get<Gson>()
        // Sent the way the phone sends it: the settings are turned into a DataMap and then bytes,
        // on the path the watch handles.
        phone.send("watch", "/watchfaceconfig", SimpleTickerWatchfaceConfig(CoinType.Ethereum.toSelectableCoin(), Currency.EUR,
                Exchange.Kraken, 0xFF2196F3.toInt()).asDataMap(gson).toByteArray())
        phone.send("watch", "/tickerlistwatchfaceconfig", TickerListWatchfaceConfig(false).asDataMap().toByteArray())
        settle()
        val settings = StandAloneContext.koinContext.get<TickerWatchfaceStore>().settings
        // -14575885 is 0xFF2196F3 read as a signed 32-bit int, the form in which bgColor comes
        // back from the store.
        assertEquals(listOf("ethereum", "EUR", "Kraken", "-14575885"),
                listOf(settings.coin.coinMarketCapId, settings.currency.name, settings.exchange.name, settings.bgColor.toString()))
        // The false sent in TickerListWatchfaceConfig must come back as 24-hour mode being off.
        assertFalse(StandAloneContext.koinContext.get<TickerListWatchfaceStore>().getConfig().hourMode24)
    }

    @Test
    fun withThePhoneStoppedThePortfolioShowsNotConnected() {
        phone.close()
        // Polls every 10 ms, for at most about 5 s, until the watch's node client reports no
        // connected nodes.
        repeat(500) { if (com.google.android.gms.wearable.Wearable.getNodeClient(RuntimeEnvironment.getApplication()).connectedNodes.result.isNotEmpty()) Thread.sleep(10) }
        val screen = portfolioScreen()
        assertTrue(texts(screen.findViewById<View>(R.id.error_view)).contains("Phone not connected"))
    }
}
