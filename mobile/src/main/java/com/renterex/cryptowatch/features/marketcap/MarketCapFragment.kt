/*
 * Shows a market cap screen, with global stats and a ticker list, driven by the `marketCap`
 * results of `MarketcapViewModel`. An observer registered in `onCreate` turns each result's status
 * into calls to `showLoading`, `showMarketCap` or `showError`, which switch between the list, the
 * progress view and the error view. User input never edits the views directly. Swipe refresh,
 * error retry, column headers, the currency and sort dialogs and the show-more row only call
 * `loadMarketCap`/`loadFullList` or set `currency`/`sortMode` on the view model. The render
 * methods use the synthetic view fields, so they need a created view.
 */
package com.renterex.cryptowatch.features.marketcap

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.base.BaseFragment
import com.renterex.cryptowatch.features.detail.DetailActivity
import com.renterex.cryptowatch.features.portfolio.currency.CurrencyListDialogFragment
import com.renterex.cryptowatch.shared.data.Status
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker
import com.renterex.cryptowatch.shared.model.CoinMarketCapGlobalStats
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.util.formatDecimal
import kotlinx.android.synthetic.main.fragment_market_cap.*
import org.koin.android.architecture.ext.viewModel
import java.text.NumberFormat

class MarketCapFragment : BaseFragment(), CoinMarketCapAdapter.ClickListener {

    private val marketCapViewModel by viewModel<MarketcapViewModel>()
    private val marketCapAdapter = CoinMarketCapAdapter()

    /****** UI states ******/

    override fun getLayoutResId(): Int {
        return R.layout.fragment_market_cap
    }

    /****** Lifecycle callbacks ******/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The observer is bound to the fragment's lifecycle, not the view's, so it is registered
        // once per fragment instance. A null result matches no branch and is ignored.
        marketCapViewModel.marketCap.observe(this, Observer { result ->
            when (result?.status) {
                Status.LOADING -> showLoading(true)
                Status.SUCCESS -> {
                    showLoading(false)
                    // Assumes every SUCCESS result carries non-null data; the `!!` throws
                    // otherwise.
                    showMarketCap(result.data!!)
                }
                Status.ERROR -> {
                    // `showError` hides the list, and `showLoading(false)` then stops the swipe
                    // spinner and hides the progress view, so only the error view remains.
                    showError()
                    showLoading(false)
                }
            }
        })
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_coinmarketcap, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_currency -> showCurrencyDialog()
            R.id.menu_sorting -> showSortModeDialog()
        }
        // Falls through to the default handling for every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun showCurrencyDialog() {
        // Offers every `Currency` constant except BTC and SAT.
        val currencies = Currency.values().toMutableList()

        // Remove irrelevant currencies from the list
        currencies.remove(Currency.BTC)
        currencies.remove(Currency.SAT)

        val currencyDialogFragment = CurrencyListDialogFragment.newInstance(currencies.toTypedArray())
        currencyDialogFragment.setOnCurrencySelectedListener(object : CurrencyListDialogFragment.OnCurrencySelectedListener {
            override fun onCurrencySelected(currency: Currency) {
                // The chosen currency is only stored on the view model; this callback updates no
                // views.
                marketCapViewModel.currency = currency
            }
        })
        currencyDialogFragment.show(childFragmentManager, "CURRENCY_DIALOG")
    }

    private fun showSortModeDialog() {
        val sortModeDialogFragment = SortModeDialog.newInstance()
        // `SortModeDialog` clears this listener in `onPause`, so the lambda only fires while the
        // dialog is in the foreground.
        sortModeDialogFragment.setOnSortModeSelectedListener { sortMode ->
            marketCapViewModel.sortMode = sortMode
        }
        sortModeDialogFragment.show(childFragmentManager, "SORTMODE_DIALOG")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipe_to_refresh.setProgressBackgroundColorSchemeResource(R.color.primary)
        swipe_to_refresh.setColorSchemeResources(R.color.white)

        // A pull-to-refresh requests the same load as the error view's retry.
        swipe_to_refresh.setOnRefreshListener {
            marketCapViewModel.loadMarketCap()
        }

        marketCapAdapter.setClickListener(this)

        recycler_marketcap.layoutManager = LinearLayoutManager(context)
        recycler_marketcap.adapter = marketCapAdapter

        view_error.setErrorListener({
            marketCapViewModel.loadMarketCap()
        })

        // Setup sortmode controls
        text_rank_header.setOnClickListener {
            // Each header always sets the ascending variant. Tapping a header twice sets the same
            // mode again.
            marketCapViewModel.sortMode = SortMode.RANK_ASCENDING
        }

        text_name_header.setOnClickListener {
            marketCapViewModel.sortMode = SortMode.NAME_ASCENDING
        }

        text_price_header.setOnClickListener {
            marketCapViewModel.sortMode = SortMode.PRICE_ASCENDING
        }

        text_change_header.setOnClickListener {
            marketCapViewModel.sortMode = SortMode.CHANGE_ASCENDING
        }

        // A recreated view does not receive the last result again, so it is rendered here.
        marketCapViewModel.marketCap.value?.let { result ->
            if (result.status == Status.SUCCESS) showMarketCap(result.data!!)
        }


    }

    /****** UI actions ******/

    private fun showMarketCap(data: MarketCapData) {
        // Stats come from `data.header`, and the list gets the currency carried in the same
        // result.
        showGlobalStats(data.header)
        showTickers(data.tickers, data.currency)
    }

    fun showTickers(tickers: List<CoinMarketCapTicker>, currency: Currency) {
        marketCapAdapter.setData(tickers, currency)
        recycler_marketcap.visibility = View.VISIBLE
        swipe_to_refresh.visibility = View.VISIBLE
    }

    fun showGlobalStats(stats: CoinMarketCapGlobalStats) {
        val nf = NumberFormat.getInstance()
        // `toInt` truncates for the bar, so 38.7 becomes 38, while the label below formats the
        // same value with 2 decimals.
        bitcoin_dominance_progress_bar.progress = stats.bitcoinPercentageOfMarketCap.toInt()
        // Uses default-locale digit grouping with a fixed "$" prefix. These are the USD fields,
        // whatever currency the list uses.
        total_market_cap.text = "$" + nf.format(stats.totalMarketCapUsd)
        total_24h_volume.text = "$" + nf.format(stats.total24hVolumeUsd)
        bitcoin_dominance.text = "${formatDecimal(stats.bitcoinPercentageOfMarketCap, 2)}%"
    }

    fun showLoading(show: Boolean) {
        if (show) {
            // A reload over a visible, non-empty list keeps the list and shows the swipe spinner.
            // On a first load the adapter has 0 items, so the full-screen progress replaces the
            // list instead.
            if (recycler_marketcap.visibility == View.VISIBLE && marketCapAdapter.itemCount > 0) {
                swipe_to_refresh.isRefreshing = true

            } else {
                progress.visibility = View.VISIBLE
                recycler_marketcap.visibility = View.GONE
                swipe_to_refresh.visibility = View.GONE
            }

            // Each load start clears a previous error view.
            view_error.visibility = View.GONE
        } else {
            // Hiding the progress view leaves the list's visibility alone; `showTickers` or
            // `showError` decide that.
            swipe_to_refresh.isRefreshing = false
            progress.visibility = View.GONE
        }
    }

    fun showError() {
        recycler_marketcap.visibility = View.GONE
        swipe_to_refresh.visibility = View.GONE
        view_error.visibility = View.VISIBLE
    }

    /****** Callbacks ******/

    override fun onTickerClick(ticker: CoinMarketCapTicker) {
        // The cast throws if the fragment is not attached to an activity.
        startActivity(DetailActivity.createIntent(activity as Context, ticker.id, ticker.name))
        activity?.overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_stay)
    }

    override fun onShowMoreClick() {
        marketCapViewModel.loadFullList()
    }

    /****** Destroy lifecycle ******/

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
