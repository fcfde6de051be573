/*
 * Lets the user choose a quote currency for the ticker watch face from a wearable list and saves
 * it in the shared TickerWatchfaceStore. onCreate attaches the adapter and registers this activity
 * as its listener, so a tapped row calls onCurrencySelected. That method builds new settings with
 * the chosen currency. If the current exchange cannot quote the coin in that currency, it falls
 * back to CoinMarketCap. It then stores the settings and finishes with RESULT_OK.
 */
package com.renterex.cryptowatch.feature.watchface

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.feature.base.BaseActivity
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import kotlinx.android.synthetic.main.activity_currency_selection.*
import org.koin.android.ext.android.inject

open class CurrencySelectionActivity : BaseActivity(), CurrencyAdapter.CurrencySelectionListener {

    private val tickerWatchfaceStore: TickerWatchfaceStore by inject()

    private val adapter = CurrencyAdapter()

    override fun getLayoutResId() = R.layout.activity_currency_selection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wearable_recycler_view.isEdgeItemsCenteringEnabled = true
        wearable_recycler_view.setHasFixedSize(true)
        wearable_recycler_view.layoutManager = LinearLayoutManager(this)

        // Registering this activity lets a row tap reach onCurrencySelected.
        adapter.setListener(this)
        wearable_recycler_view.adapter = adapter
    }

    override fun onCurrencySelected(currency: Currency) {
        // copy changes only the currency; coin and exchange come from the stored settings as they
        // are now.
        var newSettings = tickerWatchfaceStore.settings.copy(currency = currency)

        // The coin is looked up again by its symbol to get the CoinType that the exchange support
        // check takes.
        val coin = CoinType.findBySymbol(newSettings.coin.symbol)

        // Check whether the new currency is supported by the current exchange, and if not, set it to CMC.
        if (!newSettings.exchange.supports(coin to newSettings.currency)) {
            newSettings = newSettings.copy(exchange = Exchange.CoinMarketCap)
            Toast.makeText(this, R.string.exchange_not_available_toast, Toast.LENGTH_SHORT).show()
        }

        // The currency and any exchange fallback are written in one assignment, so the store never
        // holds a pair the exchange rejected here.
        tickerWatchfaceStore.settings = newSettings
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CurrencySelectionActivity::class.java)
            context.startActivity(intent)
        }
    }
}
