/*
 * Drives the watch's complication providers and their setup screens under Robolectric on a round
 * watch configuration, with one ExchangeServerRule shared by the whole class. The update helper
 * builds a provider service, asks it for one complication id and type, and reads back what that
 * single call produced. Each test therefore sets state first, through a setup activity or the
 * stores held by Koin, and then reads the provider's output. The last test seeds the databases and
 * sends a package-replaced broadcast to check which earlier version codes cause the watch stores
 * to be wiped.
 */
package com.renterex.cryptowatch.feature.complication

import com.renterex.cryptowatch.pickTicker
import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.ComplicationManager
import android.support.wearable.complications.ProviderUpdateRequester
import android.view.View
import android.widget.Switch
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.feature.common.AppUpdatedReceiver
import com.renterex.cryptowatch.feature.complication.portfolio.PortfolioComplicationConfigActivity
import com.renterex.cryptowatch.feature.complication.portfolio.PortfolioComplicationStorage
import com.renterex.cryptowatch.feature.complication.ticker.SetupTickerComplicationActivity
import com.renterex.cryptowatch.feature.complication.ticker.TickerComplicationStorage
import com.renterex.cryptowatch.feature.portfolio.PortfolioActivity
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.complication.TickerComplication
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceStore
import com.renterex.cryptowatch.shared.model.Currency
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class ComplicationsTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()
    }

    /**
     * The wearable library's extra name under which a complication setup activity receives the id
     * being configured; the tests pass 7, 9 and 3 through it.
     */
    private val configExtras = "android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID"

    /** Asks a provider for a complication's data, as the watch's complication host does. */
    private fun update(provider: Class<out android.support.wearable.complications.ComplicationProviderService>, id: Int, type: Int): ComplicationData? {
        // A fresh manager for each call, so the data read back can only come from this one update.
        val manager = ComplicationManager()
        // Robolectric creates the service, and the test then calls onComplicationUpdate on it
        // directly rather than through a bound connection.
        Robolectric.buildService(provider).create().get().onComplicationUpdate(id, type, manager)
        settle()
        // This is null if the provider gave nothing for this id; callers apply !! so that case
        // fails the test.
        return manager.getComplicationData(id)
    }

    @Test
    fun aTickerComplicationSetUpForEthereumShowsItsPriceAndATapRefreshesIt() {
        val app = RuntimeEnvironment.getApplication()
        // Id 7 is the complication being set up; the same id is asked for below and expected again
        // in the refresh request.
        val setup = Robolectric.buildActivity(SetupTickerComplicationActivity::class.java,
                Intent(app, SetupTickerComplicationActivity::class.java).putExtra(configExtras, 7)).setup().get()
        // The coin, currency and exchange are given as the labels shown on the pickers; a
        // finishing activity shows that the choice was accepted.
        pickTicker(setup, "Ethereum", "$  USD", "Bitstamp")
        assertTrue(setup.isFinishing)

        val data = update(TickerComplicationService::class.java, 7, ComplicationData.TYPE_SHORT_TEXT)!!
        assertEquals("$2200.00", data.shortText.getText(app, 0))
        // The icon must be the coin's own icon resource, not a generic one.
        assertEquals(CoinType.Ethereum.getIconId(app), data.icon.resId)

        // Sending the tap PendingIntent must broadcast an update request that names this provider
        // and lists only id 7.
        data.tapAction.send()
        settle()
        // last with a predicate throws NoSuchElementException when no matching broadcast was sent,
        // which fails the test.
        val requested = shadowOf(app).broadcastIntents.last { it.action == ProviderUpdateRequester.ACTION_REQUEST_UPDATE }
        assertEquals(TickerComplicationService::class.java.name,
                requested.getParcelableExtra<android.content.ComponentName>(ProviderUpdateRequester.EXTRA_PROVIDER_COMPONENT)!!.className)
        assertArrayEquals(intArrayOf(7), requested.getIntArrayExtra(ProviderUpdateRequester.EXTRA_COMPLICATION_IDS))
    }

    @Test
    fun backingOutOfTheTickerChoiceEndsTheSetupCancelled() {
        val app = RuntimeEnvironment.getApplication()
        val setup = Robolectric.buildActivity(SetupTickerComplicationActivity::class.java,
                Intent(app, SetupTickerComplicationActivity::class.java).putExtra(configExtras, 9)).setup().get()
        // The setup activity starts its ticker picker for a result as soon as it opens; answering
        // with RESULT_CANCELED stands for backing out of it.
        val request = shadowOf(setup).nextStartedActivityForResult
        shadowOf(setup).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertTrue(setup.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).resultCode)
    }

    @Test
    fun anUnconfiguredTickerComplicationShowsError() {
        // Id 8 was never configured, so the provider has nothing stored for it.
        val data = update(TickerComplicationService::class.java, 8, ComplicationData.TYPE_LONG_TEXT)!!
        assertEquals("error", data.longText.getText(null, 0))
        // A long-text request must not fill in short text as well.
        assertNull(data.shortText)
    }

    @Test
    fun thePortfolioComplicationKeepsItsSettingPerIdAndWithoutAPhoneShowsNotAvailable() {
        val app = RuntimeEnvironment.getApplication()
        val config = Robolectric.buildActivity(PortfolioComplicationConfigActivity::class.java,
                Intent(app, PortfolioComplicationConfigActivity::class.java).putExtra(configExtras, 3)).setup().get()
        // The discrete-mode switch is saved per complication id: id 3 gets it, while id 4 keeps
        // the default of showing the symbol.
        config.findViewById<Switch>(R.id.switch_discrete_mode).isChecked = true
        config.findViewById<View>(R.id.button_save).performClick()
        val storage = StandAloneContext.koinContext.get<PortfolioComplicationStorage>()
        assertTrue(storage.shouldHideSymbol(3))
        assertFalse(storage.shouldHideSymbol(4))

        val data = update(PortfolioComplicationService::class.java, 3, ComplicationData.TYPE_SHORT_TEXT)!!
        // Nothing in this class links a phone node, so the portfolio value shows "n/a".
        assertEquals("n/a", data.shortText.getText(app, 0))
        // Robolectric's PendingIntent shadow exposes the saved Intent, whose target must be the
        // portfolio screen.
        assertEquals(PortfolioActivity::class.java.name, shadowOf(data.tapAction).savedIntent.component!!.className)
    }

    @Test
    fun anUpdateClearsTheWatchStoresOnlyWhenComingFromAnOldVersion() {
        val app = RuntimeEnvironment.getApplication()
        val db = StandAloneContext.koinContext.get<CryptoWatchDatabase>()
        // Runs both reads on the io scheduler and blocks for the pair: whether complication 1
        // exists, and whether the ticker list table has any row.
        fun stored() = io.reactivex.Single.fromCallable { (db.tickerComplicationDao().findById(1) != null) to
                (db.query("SELECT * FROM ticker_list_watchface_entry", null).use { it.count } > 0) }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
        // Each call refills both stores, records the given version as the last one seen, and then
        // sends the package-replaced broadcast.
        fun fillAndUpdateFrom(version: Int): Pair<Boolean, Boolean> {
            // blockingAwait and blockingGet make both writes finish before the broadcast is sent.
            StandAloneContext.koinContext.get<TickerComplicationStorage>()
                    .save(TickerComplication(1, CoinType.Bitcoin.toSelectableCoin(), Exchange.Bitstamp, Currency.USD)).blockingAwait()
            StandAloneContext.koinContext.get<TickerListWatchfaceStore>()
                    .addTickerListEntry(TickerListWatchfaceEntry(CoinType.Bitcoin.toSelectableCoin(), Exchange.Bitstamp, Currency.USD)).blockingGet()
            // commit writes synchronously, unlike apply, so the receiver reads this version and
            // not the previous one.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("com.renterex.cryptowatch.VERSION_CODE", version).commit()
            app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
            settle()
            return stored()
        }
        // With 4702 as the previous version both stores survive; with 4701 both are emptied.
        // Because each call refills the stores first, the second result cannot be left over from
        // the first.
        assertEquals(true to true, fillAndUpdateFrom(4702))
        assertEquals(false to false, fillAndUpdateFrom(4701))
        // After the update the stored version reads 6001, not either value the test wrote.
        assertEquals(6001, AppUpdatedReceiver.getVersionCode(app))
    }
}
