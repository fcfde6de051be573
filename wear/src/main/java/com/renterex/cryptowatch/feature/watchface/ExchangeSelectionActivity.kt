/*
 * Lets the user choose the exchange for the ticker watch face from a wearable list. onCreate reads
 * the stored settings once and gives their coin and currency to the adapter before attaching it. A
 * tapped exchange comes back through onExchangeSelected. That method replaces only the exchange in
 * the stored settings and finishes with RESULT_OK.
 */
package com.renterex.cryptowatch.feature.watchface

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.feature.base.BaseActivity
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import kotlinx.android.synthetic.main.activity_exchange_selection.*
import org.koin.android.ext.android.inject

open class ExchangeSelectionActivity : BaseActivity(), ExchangeAdapter.ExchangeSelectionListener {

    private val tickerWatchfaceStore: TickerWatchfaceStore by inject()

    /**
     * Declared open, so a subclass can supply its own adapter; onCreate configures whichever
     * instance this returns.
     */
    open val adapter = ExchangeAdapter()

    override fun getLayoutResId() = R.layout.activity_exchange_selection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once at creation, so the adapter sees the coin and currency as they were when the
        // screen opened.
        val settings = tickerWatchfaceStore.settings

        wearable_recycler_view.isEdgeItemsCenteringEnabled = true
        wearable_recycler_view.setHasFixedSize(true)
        wearable_recycler_view.layoutManager = LinearLayoutManager(this)

        adapter.setListener(this)
        adapter.setCoinAndCurrency(settings.coin, settings.currency)
        wearable_recycler_view.adapter = adapter
    }

    override fun onExchangeSelected(exchange: Exchange) {
        // The store is read again here rather than reusing the onCreate snapshot, so coin and
        // currency keep their latest stored values.
        tickerWatchfaceStore.settings = tickerWatchfaceStore.settings.copy(exchange = exchange)
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ExchangeSelectionActivity::class.java)
            context.startActivity(intent)
        }
    }
}
