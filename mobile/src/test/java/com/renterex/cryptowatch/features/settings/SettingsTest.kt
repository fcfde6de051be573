/*
 * Robolectric tests of settings and of the two watch-face configuration screens. Preference
 * changes are made through the settings fragment and then checked on the market-cap and portfolio
 * sections they affect, reached through the same bottom navigation. The watch-face tests connect a
 * fake watch peer that records every message sent, drive the configuration screen, and decode the
 * single recorded payload to compare it with what was picked. JUnit builds a new instance per
 * test, so the recorded list starts empty each time, and disconnect() removes the peers after
 * every test.
 */
package com.renterex.cryptowatch.features.settings

import com.renterex.cryptowatch.pick
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.texts
import com.renterex.cryptowatch.rows
import android.support.design.widget.BottomNavigationView
import android.support.v7.preference.CheckBoxPreference
import android.support.v7.preference.ListPreference
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.Switch
import com.google.android.gms.wearable.DataLayer
import com.google.android.gms.wearable.DataMap
import com.google.gson.Gson
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.prefs.AppPreferences
import com.renterex.cryptowatch.features.changelog.ChangelogDialogFragment
import com.renterex.cryptowatch.features.main.MainActivity
import com.renterex.cryptowatch.features.watchconfig.ColorPickerAdapter
import com.renterex.cryptowatch.features.watchconfig.ticker.TickerWatchfaceConfigActivity
import com.renterex.cryptowatch.features.watchconfig.tickerlist.TickerListWatchfaceConfigActivity
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.watchface.SimpleTickerWatchfaceConfig
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.data.dao.PortfolioDao
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()
    }

    /** What the paired watch receives: path and payload of each message. */
    private val received = mutableListOf<Pair<String, ByteArray>>()

    /**
     * The peer callback appends each path and payload it receives to the received list.
     */
    private fun connectWatch() = DataLayer.connect("watch", emptySet(), DataLayer.Peer { path, data, _ -> received += path to data })

    /**
     * Peers are removed after every test so a connection cannot deliver messages into a later
     * test's list.
     */
    @After
    fun disconnect() = DataLayer.disconnectAll()

    private fun main(): MainActivity {
        StandAloneContext.koinContext.get<AppPreferences>().setIntroductionDialogShown(true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Selects the section, lets it settle and returns the hosted fragment; the !! fails if the
     * container is empty.
     */
    private fun MainActivity.open(item: Int) = supportFragmentManager.run {
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = item
        settle()
        findFragmentById(R.id.layout_container)!!
    }

    private fun MainActivity.settings() = open(R.id.navigation_watch_config) as SettingsFragment

    @Test
    fun marketCapCurrencySettingConvertsTheMarketCapList() {
        val activity = main()
        (activity.settings().findPreference("coin_market_cap_currency") as ListPreference).value = "EUR"
        // The market-cap list is opened after the preference is set and must show the converted
        // price: 40000 × 0.92 = 36800.
        val list = activity.open(R.id.navigation_coin_market_cap).view!!.findViewById<RecyclerView>(R.id.recycler_marketcap)
        settle()
        assertEquals(listOf("1.", "Bitcoin", "€36800.00", "2.50%"), texts(list.rows().first()))
    }

    @Test
    fun portfolioLayoutSettingSwitchesToTheCompactRows() {
        val dao = StandAloneContext.koinContext.get<PortfolioDao>()
        // The entry is inserted on an IO thread and awaited, so it exists before the main activity
        // is built.
        Completable.fromAction { dao.insert(PortfolioEntry("ethereum", "Ethereum", "ETH", 1.0, Exchange.CoinMarketCap, Currency.BTC, 0.0)) }
                .subscribeOn(Schedulers.io()).blockingAwait()
        val activity = main()
        // Reopens the portfolio on every call, so each read sees rows built under the current
        // layout setting.
        val buttons = { activity.open(R.id.navigation_portfolio).view!!.findViewById<RecyclerView>(R.id.recycler_portfolio).rows().first().findViewById<View>(R.id.button_amount).visibility }
        assertEquals(View.VISIBLE, buttons())
        val layout = activity.settings().findPreference("portfolio_layout") as CheckBoxPreference
        // The checked default is the layout whose rows show an amount button.
        assertTrue(layout.isChecked)
        // Unchecking it switches to compact rows, where the amount button is gone.
        layout.performClick()
        assertEquals(View.GONE, buttons())
    }

    @Test
    fun changelogOpensFromSettings() {
        val activity = main()
        activity.settings().findPreference("changelog").performClick()
        settle()
        // Found by the tag the dialog class exposes.
        val dialog = activity.supportFragmentManager.findFragmentByTag(ChangelogDialogFragment.changelogKey) as ChangelogDialogFragment
        assertTrue(dialog.dialog.isShowing)
        // The list is located by walking the dialog's views rather than by id.
        val changes = findRecycler(dialog.dialog.window!!.decorView)!!.rows().flatMap { texts(it) }
        assertTrue(changes.any { it.contains("6.2.0") })
    }

    /**
     * Depth-first search that returns the first RecyclerView met, or null if the tree has none.
     */
    private fun findRecycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findRecycler(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun tickerWatchfaceScreenSendsThePickedCoinCurrencyExchangeAndColour() {
        connectWatch()
        val activity = Robolectric.buildActivity(TickerWatchfaceConfigActivity::class.java).setup().get()
        settle()
        activity.findViewById<Spinner>(R.id.spinner_coin).pick("Ethereum")
        activity.findViewById<Spinner>(R.id.spinner_currency).pick(Currency.EUR.fullName)
        activity.findViewById<Spinner>(R.id.spinner_exchange).pick("Kraken")
        val colors = activity.findViewById<RecyclerView>(R.id.recycler_colors)
        // The fifth colour in the picker list; the assertion reads the same index from the
        // adapter.
        colors.rows()[4].performClick()
        activity.findViewById<View>(R.id.button_send).performClick()
        settle()
        // single() requires the send to produce exactly one message.
        val (path, data) = received.single()
        assertEquals(SimpleTickerWatchfaceConfig.SYNC_PATH, path)
        // The payload bytes are rebuilt as a DataMap and parsed back into a config, with Gson
        // supplied for the parsing.
        val sent = SimpleTickerWatchfaceConfig.fromDataMap(DataMap.fromByteArray(data), Gson())!!
        // Coin id, currency, exchange and theme colour must all match what was picked.
        assertEquals(listOf("ethereum", Currency.EUR, Exchange.Kraken, (colors.adapter as ColorPickerAdapter).colors!![4]),
                listOf(sent.coin.coinMarketCapId, sent.currency, sent.exchange, sent.themeColor))
    }

    @Test
    fun tickerListWatchfaceScreenSendsTheHourMode() {
        connectWatch()
        val activity = Robolectric.buildActivity(TickerListWatchfaceConfigActivity::class.java).setup().get()
        // The switch is turned off, so the sent hourMode must be false.
        activity.findViewById<Switch>(R.id.switch_24_hour).isChecked = false
        activity.findViewById<View>(R.id.text_send_config).performClick()
        settle()
        val (path, data) = received.single()
        assertEquals("/tickerlistwatchfaceconfig", path)
        // The payload is read straight from the DataMap under its key, without a config class.
        assertFalse(DataMap.fromByteArray(data).getBoolean("hourMode"))
    }
}
