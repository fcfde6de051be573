/*
 * Drives the ranking screen against the market file served by the class rule, rewriting that file
 * in each test to give good or malformed data. Each test builds the activity, lets it settle, then
 * checks rows, the error view or the detail screen a tap opens.
 */
package com.renterex.cryptowatch.feature.coinmarketcap

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.feature.detail.DetailActivity
import com.renterex.cryptowatch.rows
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class CoinMarketCapTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule(copy = true)
        private val market = exchanges.market
    }

    /**
     * The modification time is set past the present by the text length, so two writes within one
     * millisecond still get different times when their lengths differ, e.g. "{" gets now plus 1.
     */
    private fun setMarket(text: String) {
        market.writeText(text)
        market.setLastModified(System.currentTimeMillis() + text.length)
    }

    @Test
    fun tappingARankedCoinOpensItsDetail() {
        setMarket(File("../stubs/market.json").readText())
        val activity = Robolectric.buildActivity(CoinMarketCapActivity::class.java).setup().get()
        settle()
        val rows = activity.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler).rows()
        // The first row's texts are rank with name, the USD price, and a percent change with two
        // decimals.
        assertEquals(listOf("1. Bitcoin", "$40,000", "2.50%"), texts(rows[0]))
        assertEquals("2. Ethereum", texts(rows[1])[0])

        rows[0].performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        // The detail screen is built from the very intent the tap started, so it gets the ticker
        // extra its onCreate needs.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        settle()
        val shown = texts(detail.window.decorView)
        // Values follow DetailActivity's formatting: the BTC price with eight decimals, and the
        // 7-day change with two decimals plus " (7d)".
        assertTrue(shown.toString(), shown.containsAll(listOf("Bitcoin", "$40,000", "฿1.00000000", "$21,000,000,000", "$780,000,000,000", "-1.00% (7d)")))
        // No phone is linked, so the trend request fails at once: the chart is shown without data
        assertEquals(View.GONE, detail.findViewById<View>(R.id.text_loading_chart).visibility)
        // Null data shows that drawChart never ran; the failure branch only swaps visibility.
        assertNull(detail.findViewById<LineChart>(R.id.line_chart).data)
    }

    @Test
    fun aServerErrorShowsTheErrorViewAndATapRetries() {
        // A lone "{" is not valid JSON, so loading fails and the error view shows.
        setMarket("{")
        val activity = Robolectric.buildActivity(CoinMarketCapActivity::class.java).setup().get()
        settle()
        val error = activity.findViewById<View>(R.id.error_view)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(listOf("Could not retrieve CoinMarketCap data."), texts(error))

        // The good market is written before the tap, so the retry reads it.
        setMarket(File("../stubs/market.json").readText())
        error.performClick()
        settle()
        assertEquals(View.GONE, error.visibility)
        assertEquals("1. Bitcoin", texts(activity.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler).rows()[0])[0])
    }

    @Test
    fun aNetworkThatComesAfterTheStartIsUsedOnRetry() {
        setMarket(File("../stubs/market.json").readText())
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The original network is kept so it can be put back before the retry.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(CoinMarketCapActivity::class.java).setup().get()
        settle()
        // No network and no phone linked: the ranking can't be had
        val error = activity.findViewById<View>(R.id.error_view)
        assertEquals(View.VISIBLE, error.visibility)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        error.performClick()
        settle()
        assertEquals(View.GONE, error.visibility)
        assertEquals("1. Bitcoin", texts(activity.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler).rows()[0])[0])
    }
}
