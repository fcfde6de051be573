/*
 * A Wear screen that walks the user through three picks in a single recycler: a coin, then a
 * currency, then an exchange. It swaps the recycler's adapter at each step and hands all three
 * picks back to the caller as an activity result. Coins load from the injected repository and
 * arrive on the main thread. A coin passed in the starting intent skips the first step, and a
 * remote-input search can filter the coin list. The lateinit fields are filled in callback order,
 * and onExchangeSelected reads all three, so the callbacks must fire coin, currency, exchange.
 */
package com.renterex.cryptowatch.feature.tickerlistwatchface

import android.app.Activity
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import android.support.wear.widget.WearableLinearLayoutManager
import android.widget.Toast

import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.feature.base.BaseActivity
import com.renterex.cryptowatch.feature.watchface.CoinListAdapter
import com.renterex.cryptowatch.feature.watchface.CurrencyAdapter
import com.renterex.cryptowatch.feature.watchface.ExchangeAdapter
import com.renterex.cryptowatch.shared.util.hide
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_select_ticker.*
import org.koin.android.ext.android.inject

class SelectTickerActivity : BaseActivity(),
    CoinListAdapter.CoinSelectionListener,
    CurrencyAdapter.CurrencySelectionListener,
    ExchangeAdapter.ExchangeSelectionListener {

    private val coinRepository: SelectableCoinRepository by inject()

    private val tickerAdapter = CoinListAdapter()
    private val currencyAdapter = CurrencyAdapter()
    private val exchangeAdapter = ExchangeAdapter()

    /**
     * Kept so onDestroy can cancel the coin load if the screen closes before it finishes.
     */
    private var coinLoadDisposable: Disposable? = null

    /**
     * Each field is set only by its selection callback, so reading one before that callback has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var mSelectedCoin: SelectableCoin
    lateinit var mSelectedCurrency: Currency
    lateinit var mSelectedExchange: Exchange

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_ticker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recycler_view.layoutManager = WearableLinearLayoutManager(this)
        recycler_view.isEdgeItemsCenteringEnabled = true
        recycler_view.setHasFixedSize(true)
        // The coin adapter is attached first; the selection callbacks replace it with the currency
        // and then the exchange adapter.
        recycler_view.adapter = tickerAdapter

        tickerAdapter.selectionListener = this
        currencyAdapter.setListener(this)
        exchangeAdapter.setListener(this)

        search_button.setOnClickListener { startSearch() }

        // With a preselected coin, onCoinSelected switches to currencies at once, yet the load
        // below still runs and fills tickerAdapter even though it is no longer attached.
        if (intent.hasExtra(KEY_PRESELECTED_COIN)) {
            val preselectedCoin = intent.getParcelableExtra<SelectableCoin>(KEY_PRESELECTED_COIN)
            if (preselectedCoin != null) {
                onCoinSelected(preselectedCoin)
                loader.hide()
            }
        }

        // On a load error the activity finishes without calling setResult, so the caller gets
        // RESULT_CANCELED.
        coinLoadDisposable = coinRepository.loadSelectableCoins()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loader.hide()
                    tickerAdapter.currentCoinList = it
                    tickerAdapter.notifyDataSetChanged()
                },
                { finish() }
            )
    }

    override fun onDestroy() {
        coinLoadDisposable?.dispose()
        super.onDestroy()
    }

    private fun startSearch() {
        // An empty list means the coins have not arrived yet, or there are none, so a search would
        // have nothing to filter.
        if (tickerAdapter.currentCoinList.isEmpty()) {
            Toast.makeText(this, R.string.loading_coins, Toast.LENGTH_SHORT).show()
            return
        }

        val remoteInputs = arrayOf(
            RemoteInput.Builder(KEY_SEARCH_QUERY)
                .setLabel("Search")
                .build()
        )

        // This sends the Wear remote-input action with the RemoteInput array as an extra; the
        // typed or spoken text returns through onActivityResult under REQUEST_CODE.
        val remoteInputIntent = Intent("android.support.wearable.input.action.REMOTE_INPUT")
        remoteInputIntent.putExtra(
            "android.support.wearable.input.extra.REMOTE_INPUTS",
            remoteInputs
        )

        startActivityForResult(remoteInputIntent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, and cancelled input, fall through untouched to the base class.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            val results = RemoteInput.getResultsFromIntent(data)

            if (results != null && results.containsKey(KEY_SEARCH_QUERY)) {
                showSearchResults(results.getCharSequence(KEY_SEARCH_QUERY).toString())
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showSearchResults(query: String) {
        // The empty check after this line relies on itemCount already reflecting the new query.
        tickerAdapter.searchQuery = query
        if (tickerAdapter.itemCount == 0) {
            // Nothing matched, so drop the filter again
            tickerAdapter.searchQuery = null
            Toast.makeText(this, "No results for $query", Toast.LENGTH_SHORT).show()
        }
        tickerAdapter.notifyDataSetChanged()
    }

    override fun onCoinSelected(coin: SelectableCoin) {
        this.mSelectedCoin = coin

        // Hide search button
        search_button.hide()

        // Fill recycler with currencies
        recycler_view.adapter = currencyAdapter
    }

    /**
     * Only reachable after onCoinSelected has attached currencyAdapter, so mSelectedCoin is set.
     * setCoinAndCurrency runs before the adapter is attached.
     */
    override fun onCurrencySelected(currency: Currency) {
        this.mSelectedCurrency = currency

        // Fill recycler with exchanges
        exchangeAdapter.setCoinAndCurrency(mSelectedCoin, mSelectedCurrency)
        recycler_view.adapter = exchangeAdapter
    }

    override fun onExchangeSelected(exchange: Exchange) {
        this.mSelectedExchange = exchange
        // The coin travels as a parcelable, but the currency travels as its name and the exchange
        // as its id, so the caller must read them back with the matching keys and types.
        val bundle = Intent().apply {
            putExtra(KEY_SELECTED_COIN, mSelectedCoin)
            putExtra(KEY_SELECTED_CURRENCY, mSelectedCurrency.name)
            putExtra(KEY_SELECTED_EXCHANGE, mSelectedExchange.getId())
        }
        setResult(Activity.RESULT_OK, bundle)
        finish()
    }

    companion object {
        const val KEY_PRESELECTED_COIN = "PRESELECTED_COIN"
        const val KEY_SELECTED_COIN = "SELECTED_COIN"
        const val KEY_SELECTED_CURRENCY = "SELECTED_CURRENCY"
        const val KEY_SELECTED_EXCHANGE = "SELECTED_EXCHANGE"

        /**
         * Used only for the internal remote-input request; callers of start pass their own request
         * code.
         */
        const val REQUEST_CODE = 999
        const val KEY_SEARCH_QUERY = "search_query"

        /**
         * Opens the flow at the coin step, and the caller receives the picks under its own
         * requestCode.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SelectTickerActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Opens the flow at the currency step, because onCreate treats this coin as already
         * selected.
         */
        fun startWithCoin(activity: Activity, coin: SelectableCoin, requestCode: Int) {
            val intent = Intent(activity, SelectTickerActivity::class.java)
            intent.putExtra(KEY_PRESELECTED_COIN, coin)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
