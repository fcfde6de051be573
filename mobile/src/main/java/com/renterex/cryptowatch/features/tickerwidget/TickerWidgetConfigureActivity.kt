/*
 * Lets the user choose a coin, a currency and an exchange for a home-screen ticker widget, then
 * saves that choice for the widget id through TickerWidgetViewModel. Coin and currency choices go
 * to the view model, and the exchange list it publishes refills the exchange spinner. A cancelled
 * result is set first, so the host adds the widget only if saving works. When the view model
 * reports a successful save, the widget is redrawn, an OK result is returned and
 * TickerWidgetProvider is asked to send an update.
 */
package com.renterex.cryptowatch.features.tickerwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.RemoteViews
import android.widget.Toast
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.base.BaseActivity
import com.renterex.cryptowatch.features.watchconfig.CoinSpinnerAdapter
import com.renterex.cryptowatch.features.watchconfig.CurrencySpinnerAdapter
import com.renterex.cryptowatch.features.watchconfig.ExchangeSpinnerAdapter
import com.renterex.cryptowatch.shared.data.Status
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_ticker_widget_configure.*
import org.koin.android.architecture.ext.viewModel
import org.koin.android.ext.android.inject
import timber.log.Timber

class TickerWidgetConfigureActivity : BaseActivity() {

    private val mViewModel: TickerWidgetViewModel by viewModel()
    private val mCoinSpinnerAdapter by lazy { CoinSpinnerAdapter(this) }
    private val currencyAdapter = CurrencySpinnerAdapter()
    private val exchangeAdapter = ExchangeSpinnerAdapter()

    private val mAnalytics: FirebaseAnalytics by inject()

    /**
     * Stays INVALID_APPWIDGET_ID when the launching intent has no widget id, and that value is
     * then used for both the result and the save.
     */
    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID)

        setupViews()

        // Cancel by default so that backing out does not add the widget
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_CANCELED, resultValue)

        mViewModel.coins.observe(this, Observer {
            // A null resource matches no branch, so nothing happens.
            when (it?.status) {
                Status.LOADING -> {
                    Timber.d("Loading...")
                }
                Status.ERROR -> {
                    Toast.makeText(this, "Failed to fetch available coins", Toast.LENGTH_SHORT).show()
                    // Finishing here keeps the cancelled result set above, so the widget is not
                    // added.
                    finish()
                }
                Status.SUCCESS -> {
                    // Null data empties the coin spinner instead of keeping stale coins.
                    mCoinSpinnerAdapter.coins = it?.data ?: emptyList()
                }
            }
        })

        // A null list is ignored, so the spinner keeps its current exchanges.
        mViewModel.exchanges.observe(this, Observer { exchanges ->
            exchanges?.let { updateExchangeSpinner(it) }
        })

        mViewModel.saved.observe(this, Observer {
            // The comparison with true also sends a null value to the error path.
            if (it == true) {
                applyWidgetUpdate()
            } else {
                showSaveError()
            }
        })
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)
        toolbar.setTitle(R.string.ticker_widget_configure_title)
        setTitle(R.string.ticker_widget_configure_title)

        spinner_coin.setTitle(getString(R.string.search_coin_spinner_title))
        spinner_coin.adapter = mCoinSpinnerAdapter

        spinner_currency.adapter = currencyAdapter
        // Preselects the second currency, so the adapter must hold at least two entries.
        spinner_currency.setSelection(1)

        spinner_exchange.adapter = exchangeAdapter

        spinner_coin.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // No coin is sent while the adapter has nothing at the selected position.
                getSelectedCoin()?.let { mViewModel.selectCoin(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        spinner_currency?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                getSelectedCurrency()?.let { mViewModel.selectCurrency(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        text_save_widget_config.setOnClickListener {
            // An exchange must be selected before saving, because the !! throws on null.
            mViewModel.saveWidgetConfig(getSelectedExchange()!!, appWidgetId)
        }
    }

    private fun getSelectedExchange() = exchangeAdapter.getExchangeAt(spinner_exchange.selectedItemPosition)
    private fun getSelectedCurrency() = currencyAdapter.getCurrencyAt(spinner_currency.selectedItemPosition)
    private fun getSelectedCoin(): SelectableCoin? = mCoinSpinnerAdapter.getCoinOrNull(spinner_coin.selectedItemPosition)

    private fun updateExchangeSpinner(exchanges: List<Exchange>) {
        // Read before the adapter is replaced, because afterwards the same position may name
        // another exchange. For example, if B is selected in [A, B] and the new list is [B, C], B
        // stays selected at index 0. With [C, D], the selection falls back to C.
        val selectedExchange = getSelectedExchange()
        exchangeAdapter.exchanges = exchanges

        // Keep the previous selection if it is still available
        if (exchanges.contains(selectedExchange)) {
            spinner_exchange.setSelection(exchanges.indexOf(selectedExchange))
        } else {
            spinner_exchange.setSelection(0)
        }
    }

    private fun applyWidgetUpdate() {
        // Logged before finish, while the spinners still hold the user's choices.
        trackWidgetAdded()

        val context = this@TickerWidgetConfigureActivity

        val appWidgetManager = AppWidgetManager.getInstance(context)

        // Only the bare layout is applied here; the widget's content comes from the update sent
        // below.
        val views = RemoteViews(packageName, R.layout.widget_ticker)
        appWidgetManager.updateAppWidget(appWidgetId, views)

        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()

        // Still runs after finish(), since finish() only schedules the activity to close.
        TickerWidgetProvider.sendUpdate(this)
    }

    private fun trackWidgetAdded() {
        val bundle = Bundle()
        // Missing selections are logged as empty strings rather than left out.
        bundle.putString("coin", getSelectedCoin()?.symbol ?: "")
        bundle.putString("currency", getSelectedCurrency()?.name ?: "")
        bundle.putString("exchange", getSelectedExchange()?.name ?: "")

        mAnalytics.logEvent("ticker_widget_added", bundle)
    }

    /**
     * The activity stays open with the cancelled result set, so the user can try saving again.
     */
    private fun showSaveError() {
        Toast.makeText(this@TickerWidgetConfigureActivity, "Failed to save config", Toast.LENGTH_SHORT).show()
    }

    override fun getLayoutResId(): Int =
        R.layout.activity_ticker_widget_configure

}
