/*
 * Lets the user pick a coin, currency and exchange for a Tasker ticker action, previews the
 * variables that action would produce, and returns the choice as a plugin result bundle. When
 * opened with an existing bundle, onCreate rebuilds the saved coin, currency and exchange and
 * pushes them into TaskerViewModel before the observers are attached, so the first LiveData
 * deliveries restore the spinners. Spinner listeners send user picks back to the view model, whose
 * list and selection LiveData then drive the spinners and the ticker preview. saveConfig reads the
 * view model's current selections, writes them under the same keys onCreate reads, and finishes
 * with RESULT_OK.
 */
package com.renterex.cryptowatch.features.tasker

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.base.BaseActivity
import com.renterex.cryptowatch.features.watchconfig.CoinSpinnerAdapter
import com.renterex.cryptowatch.features.watchconfig.CurrencySpinnerAdapter
import com.renterex.cryptowatch.features.watchconfig.ExchangeSpinnerAdapter
import com.renterex.cryptowatch.shared.data.Status
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.ticker.Ticker
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.util.formatDecimal
import com.renterex.cryptowatch.shared.util.hide
import com.renterex.cryptowatch.shared.util.show
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_tasker_ticker.*
import org.koin.android.architecture.ext.viewModel
import org.koin.android.ext.android.inject

class TaskerTickerActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_tasker_ticker

    /**
     * Built lazily because the adapter takes this activity, so it is created on first use in
     * onCreate rather than during construction.
     */
    private val coinSpinnerAdapter by lazy { CoinSpinnerAdapter(this) }
    private val currencySpinnerAdapter = CurrencySpinnerAdapter()
    private val exchangeSpinnerAdapter = ExchangeSpinnerAdapter()

    /**
     * The view model's selected values, not the spinners, are what saveConfig writes out, so they
     * must be kept in step with the spinners.
     */
    private val viewModel by viewModel<TaskerViewModel>()
    private val gson by inject<Gson>()

    private val mAnalytics by inject<FirebaseAnalytics>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        spinner_coin.setTitle(getString(R.string.search_coin_spinner_title))
        spinner_coin.adapter = coinSpinnerAdapter
        spinner_currency.adapter = currencySpinnerAdapter
        spinner_currency.setSelection(0)
        spinner_exchange.adapter = exchangeSpinnerAdapter

        // This extra is present only when an existing action is being edited; for a new action the
        // block is skipped and the view model keeps whatever selection it starts with.
        if (intent.hasExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")) {
            val bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")

            // A known id yields a coin built from its CoinType entry; an unknown or missing id
            // falls through to the JSON copy saved alongside it.
            val coinType: CoinType? = CoinType.findByCoinMarketCapId(bundle.getString("TICKER_COIN"))
            val selectableCoin: SelectableCoin =
                coinType?.let { SelectableCoin.fromCoin(it) }
                    ?: gson.fromJson(bundle.getString("TICKER_SELECTABLE_COIN_JSON"), SelectableCoin::class.java)
            // A missing exchange key reads as -1, which is passed to Exchange.fromId unchanged.
            val exchange: Exchange = Exchange.fromId(bundle.getInt("TICKER_EXCHANGE", -1))
            val currency: Currency = Currency.valueOf(bundle.getString("TICKER_CURRENCY"))

            // These are set before observeViewModel runs, so each selection observer receives them
            // as soon as it is attached.
            viewModel.selectCoin(selectableCoin)
            viewModel.selectCurrency(currency)
            viewModel.selectExchange(exchange)
        }

        observeViewModel()
        setSpinnerListeners()

        text_save_tasker_config.setOnClickListener { saveConfig() }

        showBatteryOptimizationDialog(this)
    }

    private fun observeViewModel() {
        // Loading hides the form. An error cancels the whole screen, since no coin could be
        // chosen. Success fills the coin adapter.
        viewModel.coinListLiveData.observe(this) { resource ->
            when (resource?.status) {
                Status.LOADING -> {
                    loader.show()
                    content.hide()
                }
                Status.ERROR -> {
                    Toast.makeText(this, "Failed to load available coins", Toast.LENGTH_SHORT).show()
                    setResult(RESULT_CANCELED)
                    finish()
                }
                Status.SUCCESS -> {
                    coinSpinnerAdapter.coins = resource.data ?: emptyList()
                    // indexOf gives -1 when the stored coin is not in the fresh list, and then the
                    // spinner keeps its current position.
                    coinSpinnerAdapter.coins.indexOf(viewModel.selectedCoinLiveData.value).let { if (it >= 0) spinner_coin.setSelection(it) }
                    loader.hide()
                    content.show()
                }
            }
        }

        // A selection is applied only if the adapter already holds that coin. The same rule
        // applies to currency and exchange below. When the coin list or the exchange list
        // arrives, the view model's current selection (a saved action's, when reopened) is
        // applied to its spinner.
        viewModel.selectedCoinLiveData.observe(this) { coin ->
            if (coin != null && coinSpinnerAdapter.coins.contains(coin)) {
                spinner_coin.setSelection(coinSpinnerAdapter.coins.indexOf(coin))
            }
        }

        viewModel.selectedCurrencyLiveData.observe(this) { currency ->
            if (currency != null && currencySpinnerAdapter.currencies.contains(currency)) {
                spinner_currency.setSelection(currencySpinnerAdapter.currencies.indexOf(currency))
            }
        }

        viewModel.selectedExchangeLiveData.observe(this) { exchange ->
            if (exchange != null && exchangeSpinnerAdapter.exchanges.contains(exchange)) {
                spinner_exchange.setSelection(exchangeSpinnerAdapter.exchanges.indexOf(exchange))
            }
        }

        viewModel.exchangesLiveData.observe(this) { exchanges -> updateExchanges(exchanges ?: emptyList()) }
        // Drives the preview area: LOADING shows the progress bar, ERROR shows the error preview,
        // SUCCESS shows the ticker values.
        viewModel.tickerLiveData.observe(this) { tickerResource ->
            when (tickerResource?.status) {
                Status.LOADING -> setLoading(true)
                Status.ERROR -> {
                    setLoading(false)
                    showTickerError()
                }
                Status.SUCCESS -> {
                    setLoading(false)
                    showTickerPreview(tickerResource.data!!)
                }
            }
        }
    }

    /**
     * Each listener reads the adapter item at the spinner's current position. A null item is
     * ignored, so the view model keeps its previous choice.
     */
    private fun setSpinnerListeners() {
        spinner_coin.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedCoin()?.let { viewModel.selectCoin(it) }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        })

        spinner_currency?.let {
            it.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    selectedCurrency()?.let { viewModel.selectCurrency(it) }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {

                }
            })
        }

        spinner_exchange?.let {
            it.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    selectedExchange()?.let { viewModel.selectExchange(it) }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {

                }
            })
        }

    }

    /**
     * Reads the view model rather than the spinners, so the saved action matches what the
     * observers last applied.
     */
    private fun saveConfig() {
        val coin = viewModel.selectedCoinLiveData.value
        val currency = viewModel.selectedCurrencyLiveData.value
        val exchange = viewModel.selectedExchangeLiveData.value

        // Any missing selection stops the save with an exception, before analytics are logged or a
        // result is set.
        if (coin == null || currency == null || exchange == null) {
            throw UnsupportedOperationException("Coin $coin, Currency $currency or Exchange $exchange is null, not allowed when saving ")
        }

        logTaskAdded(coin, currency, exchange)

        val resultIntent = Intent()
        val resultBundle = Bundle()

        // Asks the host to wait up to 10000 ms, ten seconds, for this action to finish.
        TaskerPlugin.Setting.requestTimeoutMS(resultIntent, 10000)

        // Each entry is a variable name, a label and a description separated by newlines;
        // showTickerPreview prints these same variable names.
        TaskerPlugin.setVariableReplaceKeys(
            resultIntent,
            arrayOf(
                "%coin\nThe Coin\nThe coin or token of which the price will be retrieved",
                "%coin_symbol\nThe coin symbol\nThe symbol of the coin or token. E.g. BTC",
                "%exchange\nThe exchange\nThe exchange that will be used to retrieve the price",
                "%currency\nThe currency\nThe currency of the retrieved price",
                "%currency_symbol\nThe currency symbol\nThe symbol of the currency. E.g. $",
                "%price\nThe price\nThe price retrieved using the selected exchange and in the selected currency",
                "%change_24h\nThe 24h change\nThe 24h change percentage, only available when the exchange supports this",
                "%error\nThe error\nA description of the error, or blank if there is none"
            )
        )

        // The blurb is the short summary the host shows for the saved action.
        resultBundle.putString("com.twofortyfouram.locale.intent.extra.BLURB", buildBlurb(coin, currency, exchange))

        // The action type is stored as an enum ordinal, so reordering that enum would change what
        // already saved actions are read as.
        resultBundle.putInt("TASKER_ACTION_TYPE", TaskerFireReceiver.Companion.Source.TICKER.ordinal)
        resultBundle.putString("TICKER_COIN", coin.coinMarketCapId)
        // Both the id and the full JSON are saved, so loading can rebuild coins that CoinType
        // does not know.
        resultBundle.putString("TICKER_SELECTABLE_COIN_JSON", gson.toJson(coin))
        // Written as the enum name so that Currency.valueOf in onCreate can read it back.
        resultBundle.putString("TICKER_CURRENCY", currency.name)
        // Read back in onCreate through Exchange.fromId.
        resultBundle.putInt("TICKER_EXCHANGE", exchange.id)

        resultBundle.putInt("VERSION_CODE", 6200)

        // The keys in this bundle mirror the ones onCreate reads when the action is reopened.
        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle)

        setResult(Activity.RESULT_OK, resultIntent)

        finish()
    }

    /**
     * Sends only the coin symbol, currency name and exchange name as event parameters.
     */
    private fun logTaskAdded(coin: SelectableCoin, currency: Currency, exchange: Exchange) {
        val params = Bundle()
        params.putString("coin", coin.symbol)
        params.putString("currency", currency.name)
        params.putString("exchange", exchange.name)
        mAnalytics.logEvent("tasker_ticker_action_added", params)
    }

    /**
     * Back always cancels, so leaving this way saves no changes to the action.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * For example, a coin with symbol BTC, a currency named USD and an exchange named X give
     * "BTC/USD @ X".
     */
    private fun buildBlurb(coin: SelectableCoin, currency: Currency, exchange: Exchange) =
        "${coin.symbol}/${currency.name} @ ${exchange.name}"

    /**
     * These helpers return the adapter item at the spinner's current position, which may be null.
     */
    private fun selectedExchange() = exchangeSpinnerAdapter.getExchangeAt(spinner_exchange.selectedItemPosition)

    private fun selectedCurrency() = currencySpinnerAdapter.getCurrencyAt(spinner_currency.selectedItemPosition)

    private fun selectedCoin() = coinSpinnerAdapter.getCoinAt(spinner_coin.selectedItemPosition)

    /**
     * The view model's selected exchange is kept if the new list holds it. Otherwise the spinner
     * falls back to the first entry.
     */
    private fun updateExchanges(exchanges: List<Exchange>) {
        val selectedExchange = viewModel.selectedExchangeLiveData.value
        exchangeSpinnerAdapter.exchanges = exchanges
        if (exchanges.contains(selectedExchange)) {
            val index = exchanges.indexOf(selectedExchange)
            // Moves the spinner only when it is not already there. For example, if the kept
            // exchange is now at index 2 and the spinner shows 0, it moves to 2.
            if (index != spinner_exchange.selectedItemPosition)
                spinner_exchange.setSelection(index)
        } else {
            // If this changes the position, the spinner listener then reports the first exchange
            // to the view model as the new selection.
            spinner_exchange.setSelection(0)
        }
    }

    /**
     * Lists each variable with the value the action would produce, using the current spinner
     * choices and the fetched ticker. A missing 24h change or volume prints as "unavailable", and
     * the error value stays blank.
     */
    private fun showTickerPreview(ticker: Ticker) {
        val sb = StringBuilder()
        sb.append("%coin = ${selectedCoin()?.name}\n")
        sb.append("%coin_symbol = ${selectedCoin()?.symbol}\n")
        sb.append("%exchange = ${selectedExchange()?.name}\n")
        sb.append("%currency = ${selectedCurrency()?.fullName}\n")
        sb.append("%currency_symbol = ${selectedCurrency()?.symbol}\n")
        sb.append("%price = ${ticker.price}\n")
        val changePercentage = ticker.percentChange24h?.let { formatDecimal(it, 2) } ?: "unavailable"
        sb.append("%change_24h = $changePercentage\n")
        val volume24h = ticker.usdVolume24h?.let { formatDecimal(it, 2) } ?: "unavailable"
        sb.append("%volume_24h = $volume24h\n")
        sb.append("%error = ")
        text_ticker_preview.text = sb.toString()
    }

    /**
     * Mirrors the success preview, but leaves price and change empty and fills the error variable
     * the way a failed run would.
     */
    private fun showTickerError() {
        val sb = java.lang.StringBuilder()
        sb.append("%coin = ${selectedCoin()?.name}\n")
        sb.append("%coin_symbol = ${selectedCoin()?.symbol}\n")
        sb.append("%exchange = ${selectedExchange()?.name}\n")
        sb.append("%currency = ${selectedCurrency()?.fullName}\n")
        sb.append("%currency_symbol = ${selectedCurrency()?.symbol}\n")
        sb.append("%price = \n%change_24h = \n%error = failed_to_retrieve_ticker")
        text_ticker_preview.text = sb.toString()
        Toast.makeText(this, "Failed to load ticker preview", Toast.LENGTH_SHORT).show()
    }

    /**
     * Turning loading off only hides the bar; the callers then replace the loading text with the
     * preview or the error.
     */
    private fun setLoading(loading: Boolean) {
        progress_bar.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) text_ticker_preview.text = getString(R.string.loading)
    }

    companion object {
        /**
         * The power manager check exists only from API 23 (M), so older devices never see the
         * dialog. The check runs on each onCreate, so the dialog returns until the exemption is
         * granted.
         */
        fun showBatteryOptimizationDialog(context: Context) {
            //Battery Optimisation handling
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (!powerManager.isIgnoringBatteryOptimizations("com.renterex.cryptowatch")) {
                    AlertDialog.Builder(context)
                        .setTitle("Battery Optimisation")
                        .setMessage("It looks like battery optimisation is enabled for ${context.getString(R.string.app_name)} and/or Tasker. For better background performance, please disable battery optimisation in the Android system settings")
                        .setPositiveButton("Settings", BatterySettingsListener(context))
                        .show()
                }
            }
        }

        /**
         * Opens the system request screen for this app's own package. NEW_TASK is added because
         * the given context need not be an Activity. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that
         * screen out of the back stack and the recents list.
         */
        private class BatterySettingsListener(private val context: Context) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                val intent = Intent();
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.data = Uri.parse("package:" + context.packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        }
    }
}
