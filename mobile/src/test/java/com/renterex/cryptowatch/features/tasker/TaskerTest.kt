/*
 * Robolectric tests of the automation plug-in. The edit screen previews ticker variables and
 * returns a setting bundle, and the fire receiver turns such a bundle into variables sent back to
 * the host. fire() plays the host's part: it registers a receiver for a completion action, passes
 * that intent as a URI in the fire broadcast, and returns the result code and variables bundle it
 * gets back. setting() builds bundles with the keys the edit screen saves, so tests can fire or
 * reopen a setting without going through the screen. Where Euro is chosen, prices are converted at
 * 0.92 EUR a dollar.
 */
package com.renterex.cryptowatch.features.tasker

import com.renterex.cryptowatch.pick
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.texts
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskerTest {
    companion object {
        /**
         * Extra key under which the setting bundle reaches both the edit screen and the fire
         * receiver.
         */
        private const val BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE"
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()

        @BeforeClass
        @JvmStatic
        fun realSpinners() {
            // Robolectric's spinners otherwise report every setSelection to their listener at once,
            // even for the selected item, which a device does not
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
        }

        @AfterClass
        @JvmStatic
        fun plainSpinners() {
            // Cleared after the class so later test classes get the default spinner behaviour.
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
    }

    /**
     * Application context used to register the completion receiver and send the fire broadcast.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun editScreenPreviewsThePriceAndReturnsTheSetting() {
        // The edit action without a setting bundle opens the screen for a new setting.
        val activity = Robolectric.buildActivity(TaskerTickerActivity::class.java, Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")).setup().get()
        settle()
        activity.findViewById<Spinner>(R.id.spinner_coin).pick("Ethereum")
        activity.findViewById<Spinner>(R.id.spinner_currency).pick(Currency.EUR.fullName)
        activity.findViewById<Spinner>(R.id.spinner_exchange).pick("Kraken")
        val preview = activity.findViewById<TextView>(R.id.text_ticker_preview).text.toString()
        // 2200 USD at 0.92 EUR a dollar
        assertTrue(preview, preview.contains("%price = 2024.0\n") && preview.contains("%change_24h = -1.50"))
        // Saving finishes the screen with RESULT_OK and a result intent carrying the setting.
        activity.findViewById<View>(R.id.text_save_tasker_config).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        val setting = result.getBundleExtra(BUNDLE)!!
        // The blurb combines the coin symbol, the currency code and the exchange name.
        assertEquals("ETH/EUR @ Kraken", setting.getString("com.twofortyfouram.locale.intent.extra.BLURB"))
        // One of the replace-key entries must start with %price followed by a newline.
        assertTrue(result.getStringArrayExtra(TaskerPlugin.EXTRA_VARIABLE_REPLACE_KEYS)!!.any { it.startsWith("%price\n") })
        // what the fire receiver is handed back
        assertEquals(listOf("2024.0", "Euro"), fire(setting).second.let { listOf(it.getString("%price"), it.getString("%currency")) })
    }

    @Test
    fun reopenedActionShowsItsSavedSettingAndKeepsIt() {
        fun open(intent: Intent) = Robolectric.buildActivity(TaskerTickerActivity::class.java, intent).setup().get().also { settle() }
        // The currency spinner's selected view shows both symbol and name, so the three spinners
        // yield four texts.
        fun shown(activity: Activity) = listOf(R.id.spinner_coin, R.id.spinner_currency, R.id.spinner_exchange).flatMap { texts(activity.findViewById<Spinner>(it).selectedView) }
        val edit = Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
        // a new action starts on the view model's defaults
        assertEquals(listOf("Bitcoin", "$", "US Dollar", "CoinMarketCap"), shown(open(edit)))
        // Reopening with a saved bundle must select its coin, currency and exchange instead of the
        // defaults.
        val activity = open(Intent(edit).putExtra(BUNDLE, setting("bitcoin", Currency.EUR, Exchange.Kraken)))
        assertEquals(listOf("Bitcoin", "€", "Euro", "Kraken"), shown(activity))
        // 40000 USD at 0.92 EUR a dollar
        assertTrue(activity.findViewById<TextView>(R.id.text_ticker_preview).text.contains("%exchange = Kraken\n%currency = Euro\n%currency_symbol = €\n%price = 36800.0\n"))
        activity.findViewById<View>(R.id.text_save_tasker_config).performClick()
        val saved = shadowOf(activity).resultIntent.getBundleExtra(BUNDLE)!!
        // The currency is saved by enum name and the exchange by its numeric id, the same forms
        // setting() writes.
        assertEquals(listOf("bitcoin", "EUR", Exchange.Kraken.id), listOf(saved.getString("TICKER_COIN"), saved.getString("TICKER_CURRENCY"), saved.getInt("TICKER_EXCHANGE")))
    }

    /** A setting as the edit screen saves it. */
    private fun setting(coin: String, currency: Currency, exchange: Exchange) = Bundle().apply {
        // The action type is stored as an enum ordinal, so its value depends on the order of the
        // Source constants.
        putInt("TASKER_ACTION_TYPE", TaskerFireReceiver.Companion.Source.TICKER.ordinal)
        putString("TICKER_COIN", coin)
        putString("TICKER_CURRENCY", currency.name)
        putInt("TICKER_EXCHANGE", exchange.id)
    }

    /** Fires a setting as the host does and returns the result code and variables it signals back. */
    private fun fire(setting: Bundle): Pair<Int, Bundle> {
        // Stays null if no completion broadcast arrives, which makes the !! at the end throw.
        var result: Pair<Int, Bundle>? = null
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A completion without a variables bundle fails the test here.
                result = intent.getIntExtra(TaskerPlugin.Setting.EXTRA_RESULT_CODE, 0) to intent.getBundleExtra(TaskerPlugin.Setting.EXTRA_VARIABLES_BUNDLE)!!
            }
        }, IntentFilter("host.SETTING_DONE"))
        // Addressed explicitly to the fire receiver class; the completion intent travels as a URI
        // string in the extra.
        val fire = Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").setClass(app, TaskerFireReceiver::class.java)
                .putExtra(BUNDLE, setting)
                .putExtra(TaskerPlugin.Setting.EXTRA_COMPLETION_INTENT, Intent("host.SETTING_DONE").toUri(Intent.URI_INTENT_SCHEME))
        // Sent as an ordered broadcast; settle() runs before the captured result is read.
        app.sendOrderedBroadcast(fire, null)
        settle()
        return result!!
    }

    @Test
    fun firingReturnsThePriceAndChangeOfEachPair() {
        // 2200 USD at 0.92 EUR a dollar; 70 USD
        for ((setting, expected) in listOf(setting("ethereum", Currency.EUR, Exchange.Kraken) to listOf("2024.0", "-1.50", "Euro"),
                setting("litecoin", Currency.USD, Exchange.CoinMarketCap) to listOf("70.0", "-0.80", "US Dollar"))) {
            // Each pair is fired separately through the same path and must succeed.
            val (code, vars) = fire(setting)
            assertEquals(Activity.RESULT_OK, code)
            // Price, 24h change and currency name: 2200 × 0.92 = 2024.0 for Ethereum in Euro, and
            // an unconverted 70.0 for Litecoin in dollars.
            assertEquals(expected, listOf(vars.getString("%price"), vars.getString("%change_24h"), vars.getString("%currency")))
        }
    }

    @Test
    fun firingAPairTheExchangeDoesNotListSignalsTheFailure() {
        // Kraken lists no monero pair in the served data, so retrieving the ticker fails.
        val (code, vars) = fire(setting("monero", Currency.EUR, Exchange.Kraken))
        // The failure comes back as result code 2 rather than RESULT_OK, with the reason in the
        // %error variable.
        assertEquals(2, code)
        assertEquals("failed_to_retrieve_ticker", vars.getString("%error"))
    }
}
