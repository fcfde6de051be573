/*
 * Robolectric tests that drive the ticker widget's configuration activity and both home-screen
 * widget providers against the exchange stub server of a class rule. A widget is created through
 * the shadow AppWidgetManager, and the configure activity is launched for its id. The test then
 * checks the row stored in Room and the text of the rendered remote views. Database calls go
 * through io, off the test's thread. The market file is reset before every test, because one test
 * rewrites it.
 */
package com.renterex.cryptowatch.features.tickerwidget

import com.renterex.cryptowatch.pick
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.texts
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.Spinner
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.portfoliowidget.PortfolioWidgetProvider
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule(copy = true)
        private val market = exchanges.market
    }

    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * A getter, so the database is fetched from the Koin context at each use rather than once when
     * the test object is built.
     */
    private val db get() = StandAloneContext.koinContext.get<CryptoWatchDatabase>()

    @Before
    fun freshMarket() = market.writeText(File("../stubs/market.json").readText())

    /**
     * Runs block on the RxJava io scheduler and blocks the caller until it returns; a failure in
     * block is thrown here, and a null result ends the Single with an error, so callers must
     * return non-null values.
     */
    private fun <T> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Launches the configure activity with the intent the launcher sends, carrying widgetId, and
     * takes it through create, start and resume.
     */
    private fun configure(widgetId: Int) = Robolectric.buildActivity(TickerWidgetConfigureActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()

    @Test
    fun configuredTickerWidgetShowsItsPairAndRefreshes() {
        // Android hands a broadcast for one provider to that provider only; Robolectric also to every
        // receiver whose filter matches, so the portfolio widget's provider is taken out here
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<PortfolioWidgetProvider>().forEach { app.unregisterReceiver(it) }
        val widgetId = widgets.createWidget(TickerWidgetProvider::class.java, R.layout.widget_ticker)
        val activity = configure(widgetId)
        settle()
        activity.findViewById<Spinner>(R.id.spinner_coin).pick("Ethereum")
        activity.findViewById<Spinner>(R.id.spinner_currency).pick(Currency.EUR.fullName)
        activity.findViewById<Spinner>(R.id.spinner_exchange).pick("Kraken")
        activity.findViewById<View>(R.id.text_save_widget_config).performClick()
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val stored = io { db.tickerWidgetDao().findById(widgetId.toLong()) }
        assertEquals(listOf("ethereum", Currency.EUR, Exchange.Kraken), listOf(stored.coin.coinMarketCapId, stored.currency, stored.exchange))
        val view = { widgets.getViewFor(widgetId) }
        // 2200 USD at 0.92 EUR a dollar; the 24h change of the market file
        assertEquals(listOf("€2024.00", "-1.50% - ETH"), texts(view()))

        // Doubles the Ethereum price in the served file; the match needs the stub's exact spacing,
        // and with no match the text stays as it was and the last assertion fails.
        market.writeText(market.readText().replace("\"price_usd\": 2200.0", "\"price_usd\": 4400.0"))
        // The rewritten file also gets a modification time two seconds later than the one it was
        // just written with.
        market.setLastModified(market.lastModified() + 2000)
        view().findViewById<View>(R.id.refresh_button).performClick()
        settle()
        // 4400 USD × 0.92 = 4048 EUR, so the widget shows the new price after the refresh button.
        assertEquals("€4048.00", texts(view()).first())
    }

    @Test
    fun backingOutOfTheConfigurationStoresNoWidget() {
        val activity = configure(42)
        settle()
        activity.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // findById is expected to return null here, and a Single cannot carry null, so the check
        // is made inside io and only the Boolean comes back.
        assertFalse(io { db.tickerWidgetDao().findById(42) != null })
    }

    @Test
    fun portfolioWidgetShowsTheTotalsAtMarketPrices() {
        val dao = db.portfolioDao()
        io {
            dao.update(dao.bitcoin.apply { amount = 1.0 })
            dao.insert(PortfolioEntry("ethereum", "Ethereum", "ETH", 10.0, Exchange.CoinMarketCap, Currency.BTC, 0.0))
        }
        val widgetId = widgets.createWidget(PortfolioWidgetProvider::class.java, R.layout.widget_portfolio)
        settle()
        // 1 BTC + 10 ETH x 0.055 BTC, at 40000 USD a bitcoin
        assertEquals(listOf("1.55000000", "$62000.00"), texts(widgets.getViewFor(widgetId)))
    }
}
