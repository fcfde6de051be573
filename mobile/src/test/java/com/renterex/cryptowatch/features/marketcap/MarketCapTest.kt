/*
 * Robolectric tests of the market-cap list and the coin detail screen. They run against exchange
 * data served by the class rule and a price history written to a temporary file before any test
 * starts. open() launches the main activity, selects the market-cap item and captures the hosted
 * fragment. Every test then drives views and reads their texts, calling settle() after each action
 * before asserting. The expected figures follow from the served prices; for example Bitcoin at
 * $40000 becomes €36800 at the 0.92 rate used across these tests.
 */
package com.renterex.cryptowatch.features.marketcap

import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.texts
import com.renterex.cryptowatch.shownTexts
import com.renterex.cryptowatch.rows
import android.arch.lifecycle.ViewModelProviders
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.prefs.AppPreferences
import com.renterex.cryptowatch.features.detail.DetailActivity
import com.renterex.cryptowatch.features.detail.DetailViewModel
import com.renterex.cryptowatch.features.detail.widget.ToggleView
import com.renterex.cryptowatch.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MarketCapTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()
        /**
         * Seconds since the epoch, the same unit the history timestamps are written in.
         */
        private val now = System.currentTimeMillis() / 1000
        /**
         * Ages in days of the four history points. Each point's USD price is 40000 minus its age,
         * so the prices are 39960, 39980, 39997 and 39999.
         */
        private val days = listOf(40L, 20L, 3L, 1L)

        @BeforeClass
        @JvmStatic
        fun startServers() {
            // Timestamps are computed from the current time, so the points keep the same ages in
            // days whenever the suite runs.
            val history = File.createTempFile("firestore", ".json")
            history.writeText("{\"history/bitcoin/graph-data\": [" + days.joinToString(",") {
                "{\"timestamp\": ${now - TimeUnit.DAYS.toSeconds(it)}, \"price_usd\": ${40000 - it}, \"price_btc\": 1}"
            } + "]}")
            // Only a bitcoin history is written, which the litecoin test relies on to reach the
            // empty chart state.
            System.setProperty("cryptowatch.firestoreFile", history.path)
        }
    }

    private lateinit var fragment: MarketCapFragment

    /**
     * Rows with fewer than two texts are dropped. The second text of each remaining row is the
     * coin name, as in the row "1.", "Bitcoin", price, change.
     */
    private fun names() = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_marketcap).rows().map { texts(it) }.filter { it.size > 1 }.map { it[1] }

    private fun open(): MainActivity {
        StandAloneContext.koinContext.get<AppPreferences>().setIntroductionDialogShown(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_coin_market_cap
        settle()
        // The cast fails if the navigation change has not put the market-cap fragment in the
        // container.
        fragment = activity.supportFragmentManager.findFragmentById(R.id.layout_container) as MarketCapFragment
        settle()
        return activity
    }

    /**
     * Expected names in market-cap rank order, which is the order the list has right after
     * opening.
     */
    private val byCap = listOf("Bitcoin", "Ethereum", "Ripple", "Litecoin", "Bitcoin Cash", "Stellar Lumens", "NEO", "Zcash", "Dash", "Some Token")

    @Test
    fun listShowsTheRankedCoinsAndGlobalStats() {
        open()
        assertEquals(byCap, names())
        val first = shownTexts(fragment.view!!.findViewById<RecyclerView>(R.id.recycler_marketcap).rows().first())
        // Rank, name, USD price with two decimals, and the 24h change as a percentage.
        assertEquals(listOf("1.", "Bitcoin", "$40000.00", "2.50%"), first)
        // Global statistics shown on the fragment outside the list rows.
        assertTrue(texts(fragment.view!!).containsAll(listOf("$1,091,018,500,000", "71.49%")))
    }

    @Test
    fun sortModesOrderAsTheirComparatorsSay() {
        open()
        fragment.view!!.findViewById<View>(R.id.text_price_header).performClick()
        settle()
        // Sorting by price puts Some Token at the top.
        assertEquals("Some Token", names().first())
        fragment.view!!.findViewById<View>(R.id.text_name_header).performClick()
        settle()
        // The name sort is alphabetical, so it matches the rank list sorted as plain strings.
        assertEquals(byCap.sorted(), names())
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_sorting))
        settle()
        val dialog = fragment.childFragmentManager.findFragmentByTag("SORTMODE_DIALOG") as DialogFragment
        // The descending-change row is matched either by its constant name or by a label
        // containing "Change" and "desc", so either wording of the option is accepted.
        dialog.view!!.findViewById<RecyclerView>(R.id.list).rows().first { texts(it).any { t -> t.contains("CHANGE_DESCENDING") || t.contains("Change") && t.contains("desc", true) } }.performClick()
        settle()
        // With change descending, the top three are Some Token, Bitcoin Cash and Bitcoin.
        assertEquals(listOf("Some Token", "Bitcoin Cash", "Bitcoin"), names().take(3))
    }

    @Test
    fun currencySwitchConvertsThePrices() {
        open()
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_currency))
        settle()
        (fragment.childFragmentManager.findFragmentByTag("CURRENCY_DIALOG") as DialogFragment).view!!.findViewById<RecyclerView>(R.id.list).rows()
            .first { texts(it).contains("Euro") }.performClick()
        settle()
        // Only the price changes (40000 × 0.92 = 36800); rank, name and percentage stay the same.
        assertEquals(listOf("1.", "Bitcoin", "€36800.00", "2.50%"), texts(fragment.view!!.findViewById<RecyclerView>(R.id.recycler_marketcap).rows().first()))
    }

    @Test
    fun bitcoinDetailShowsItsValuesAndChart() {
        val main = open()
        fragment.view!!.findViewById<RecyclerView>(R.id.recycler_marketcap).rows().first().performClick()
        // Robolectric records the started activity instead of launching it, so the detail screen
        // is built by hand from the recorded intent.
        val intent = shadowOf(main).nextStartedActivity
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        settle()
        // Bitcoin's price and three further figures from the served data, each in its display
        // format.
        assertTrue(texts(detail.window.decorView).containsAll(listOf("$40000.00", "$780,000,000,000", "19,500,000", "$21,000,000,000")))
        val viewModel = ViewModelProviders.of(detail).get(DetailViewModel::class.java)
        // The second element of each chart point is the price.
        val monthPoints = viewModel.graphData.value!!.data!!.map { it[1] }
        // The month data leaves out the 40-day point (39960) and ends with 40000, the same as
        // Bitcoin's listed price.
        assertEquals(listOf(39980f, 39997f, 39999f, 40000f), monthPoints)
        // Toggling the period drops the 20-day point, leaving the 3-day and 1-day points and
        // 40000.
        detail.findViewById<ToggleView>(R.id.toggle_view_period).performClick()
        settle()
        assertEquals(listOf(39997f, 39999f, 40000f), viewModel.graphData.value!!.data!!.map { it[1] })
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.linechart_history).visibility)
    }

    @Test
    fun coinWithoutHistoryShowsTheEmptyChartState() {
        // Opened directly with an intent for litecoin, which has no history in the temporary file.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, DetailActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), "litecoin", "Litecoin")).setup().get()
        settle()
        // The error view replaces the chart instead of an empty chart being drawn.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.chart_error_view).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.linechart_history).visibility)
    }
}
