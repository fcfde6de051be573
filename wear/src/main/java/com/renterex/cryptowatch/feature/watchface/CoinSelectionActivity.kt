/*
 * Lets the user pick the coin for the ticker watch face from a list that loads asynchronously,
 * with an optional remote-input search to narrow it. onCreate subscribes to the coin repository,
 * fills the adapter on the main thread and then swaps the loading view for the content. The search
 * button's remote-input result comes back through onActivityResult, which sets the adapter's
 * query. Choosing a coin writes updated settings to the watch-face store and finishes with
 * RESULT_OK, and onDestroy disposes the load subscription.
 */
package com.renterex.cryptowatch.feature.watchface

import android.app.Activity
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_coin_selection.*

import org.koin.android.ext.android.inject

import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.feature.base.BaseActivity
import com.renterex.cryptowatch.shared.util.hide
import com.renterex.cryptowatch.shared.util.show
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository
import timber.log.Timber
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange

open class CoinSelectionActivity : BaseActivity(), CoinListAdapter.CoinSelectionListener {
    private val tickerWatchfaceStore: TickerWatchfaceStore by inject()
    private val coinRepository: SelectableCoinRepository by inject()

    private val coinAdapter = CoinListAdapter()

    private var coinsDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wearable_recycler_view.isEdgeItemsCenteringEnabled = true
        wearable_recycler_view.setHasFixedSize(true)

        wearable_recycler_view.layoutManager = LinearLayoutManager(this)

        coinAdapter.selectionListener = this
        wearable_recycler_view.adapter = coinAdapter

        search_button.setOnClickListener {
            // Search is refused while the adapter holds no coins, which is the case until the load
            // subscription has delivered.
            if (coinAdapter.currentCoinList.isEmpty()) {
                Toast.makeText(this, R.string.loading_coins, Toast.LENGTH_SHORT).show()
            } else {
                val remoteInputs = arrayOf<RemoteInput>(
                        RemoteInput.Builder(SEARCH_KEY).setLabel("Search").build()
                )

                // The RemoteInput array is passed under the wearable extra key, and the reply
                // returns to onActivityResult tagged with SEARCH_REQUEST.
                val searchIntent = Intent("android.support.wearable.input.action.REMOTE_INPUT")
                searchIntent.putExtra("android.support.wearable.input.extra.REMOTE_INPUTS", remoteInputs)
                startActivityForResult(searchIntent, SEARCH_REQUEST)
            }
        }

        // observeOn moves delivery to the main thread because the subscriber changes views and the
        // adapter. The error callback only logs, so a failed load leaves the loading view showing
        // and the list empty.
        coinsDisposable = coinRepository.loadSelectableCoins()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ coins ->
                    coinAdapter.currentCoinList = coins
                    coinAdapter.notifyDataSetChanged()

                    loading.hide()
                    content.show()
                }, { Timber.e(it, "failed to load coins") })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SEARCH_REQUEST && resultCode == RESULT_OK) {
            val results = RemoteInput.getResultsFromIntent(data)

            // getResultsFromIntent can return null when the reply carries no remote-input bundle,
            // so both checks guard the getCharSequence call.
            if (results != null && results.containsKey(SEARCH_KEY)) {
                val query = results.getCharSequence(SEARCH_KEY).toString()
                searchCoins(query)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun searchCoins(query: String) {
        // itemCount is read right after the query is set. If it is 0, the query is cleared so the
        // full list shows again, and a toast names the query that found nothing.
        coinAdapter.searchQuery = query

        if (coinAdapter.itemCount == 0) {
            coinAdapter.searchQuery = null
            Toast.makeText(this, "No results for $query", Toast.LENGTH_SHORT).show()
        }

        coinAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Disposing stops a late emission from touching the views of a destroyed activity.
        coinsDisposable?.dispose()
        super.onDestroy()
    }

    override fun getLayoutResId() = R.layout.activity_coin_selection

    override fun onCoinSelected(coin: SelectableCoin) {
        // copy keeps the current exchange and currency and replaces only the coin.
        var settings = tickerWatchfaceStore.settings.copy(coin = coin)

        // Fall back to CoinMarketCap when the chosen exchange does not list this coin/currency pair
        if (!settings.exchange.supports(CoinType.findBySymbol(coin.symbol) to settings.currency)) {
            settings = settings.copy(exchange = Exchange.CoinMarketCap)
            Toast.makeText(this, R.string.exchange_not_available_toast, Toast.LENGTH_SHORT).show()
        }

        // The store is written only after the exchange check, so the saved settings already
        // include any fallback.
        tickerWatchfaceStore.settings = settings

        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        private const val SEARCH_KEY = "search_query"
        private const val SEARCH_REQUEST = 999

        /**
         * This uses startActivity rather than startActivityForResult, so a caller launching
         * through it does not receive the RESULT_OK set on selection.
         */
        fun launch(context: Context) { context.startActivity(Intent(context, CoinSelectionActivity::class.java)) }
    }
}
