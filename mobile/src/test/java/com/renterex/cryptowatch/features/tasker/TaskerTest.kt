package com.renterex.cryptowatch.features.tasker

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.di.HttpModuleDefinition
import com.renterex.cryptowatch.shared.model.Currency
import exchanges.ExchangeServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class TaskerTest {
    companion object {
        private const val BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE"
        private lateinit var server: ExchangeServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ExchangeServer.start(Paths.get("../stubs/market.json"))
            System.setProperty(HttpModuleDefinition.EXCHANGE_URL_PROPERTY, server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.close()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    /** A setting as the edit screen saves it. */
    private fun setting(coin: String, currency: Currency, exchange: Exchange) = Bundle().apply {
        putInt("TASKER_ACTION_TYPE", TaskerFireReceiver.Companion.Source.TICKER.ordinal)
        putString("TICKER_COIN", coin)
        putString("TICKER_CURRENCY", currency.name)
        putInt("TICKER_EXCHANGE", exchange.id)
    }

    /** Fires a setting as the host does and returns the result code and variables it signals back. */
    private fun fire(setting: Bundle): Pair<Int, Bundle> {
        var result: Pair<Int, Bundle>? = null
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                result = intent.getIntExtra(TaskerPlugin.Setting.EXTRA_RESULT_CODE, 0) to intent.getBundleExtra(TaskerPlugin.Setting.EXTRA_VARIABLES_BUNDLE)!!
            }
        }, IntentFilter("host.SETTING_DONE"))
        val fire = Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").setClass(app, TaskerFireReceiver::class.java)
                .putExtra(BUNDLE, setting)
                .putExtra(TaskerPlugin.Setting.EXTRA_COMPLETION_INTENT, Intent("host.SETTING_DONE").toUri(Intent.URI_INTENT_SCHEME))
        app.sendOrderedBroadcast(fire, null)
        settle()
        return result!!
    }

    @Test
    fun firingReturnsThePriceAndChangeOfEachPair() {
        // 2200 USD at 0.92 EUR a dollar; 70 USD
        for ((setting, expected) in listOf(setting("ethereum", Currency.EUR, Exchange.Kraken) to listOf("2024.0", "-1.50", "Euro"),
                setting("litecoin", Currency.USD, Exchange.CoinMarketCap) to listOf("70.0", "-0.80", "US Dollar"))) {
            val (code, vars) = fire(setting)
            assertEquals(Activity.RESULT_OK, code)
            assertEquals(expected, listOf(vars.getString("%price"), vars.getString("%change_24h"), vars.getString("%currency")))
        }
    }

    @Test
    fun firingAPairTheExchangeDoesNotListSignalsTheFailure() {
        val (code, vars) = fire(setting("monero", Currency.EUR, Exchange.Kraken))
        assertEquals(2, code)
        assertEquals("failed_to_retrieve_ticker", vars.getString("%error"))
    }
}
