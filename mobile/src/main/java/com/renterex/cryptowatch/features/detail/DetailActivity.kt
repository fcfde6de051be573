/*
 * Shows one coin's detail screen: a header with the coin icon and a website button, the ticker
 * figures, and a price history line chart. onCreate reads the coin id and name from the extras
 * that createIntent writes. It then wires the views and observes two LiveData streams from
 * DetailViewModel: tickerData fills the text fields and graphData fills the chart, and each
 * switches between loading, content and error views by Status. The currency and period toggles map
 * LEFT/RIGHT to USD/BTC and to month/week, and a change to either, or the reload button, asks the
 * view model for a new graph. Tapping or dragging on the chart shows the touched value in
 * text_highlighted_value, formatted for the chosen currency.
 */
package com.renterex.cryptowatch.features.detail

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.support.v7.graphics.Palette
import android.view.View

import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.graph.TimeRange
import com.renterex.cryptowatch.features.base.BaseActivity
import com.renterex.cryptowatch.features.detail.widget.ToggleView
import com.renterex.cryptowatch.shared.GlideApp
import com.renterex.cryptowatch.shared.data.Status
import com.renterex.cryptowatch.shared.data.coin.CoinType as Coin
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.util.formatDecimal
import com.renterex.cryptowatch.shared.util.formatNumber
import com.renterex.cryptowatch.shared.util.hide
import com.renterex.cryptowatch.shared.util.loadCoinIconByMarketCapId
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.robinhood.ticker.TickerUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_detail.*

import org.koin.android.architecture.ext.viewModel
import org.koin.android.ext.android.inject

/**
 * Implements the toggle and chart-selection listeners itself, so setupListeners and setupChart
 * register this activity as the listener.
 */
class DetailActivity : BaseActivity(), ToggleView.SelectionListener, OnChartValueSelectedListener {

    override fun getLayoutResId(): Int =
        R.layout.activity_detail

    /**
     * Obtained through Koin's view-model support, so the same DetailViewModel, with its stored
     * currency, period and loaded data, is handed back after the activity is recreated.
     */
    private val detailViewModel by viewModel<DetailViewModel>()
    private val firebaseAnalytics by inject<FirebaseAnalytics>()

    private lateinit var coinMarketCapId: String
    /**
     * Must not be read before coinMarketCapId is set in onCreate. The lookup runs once, on first
     * access, and gives null when no known coin type has this id; loadHeader then loads the icon
     * remotely by id instead.
     */
    private val coin: Coin? by lazy { Coin.findByCoinMarketCapId(coinMarketCapId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra must be present, because assigning a missing (null) extra to this non-null
        // property throws.
        coinMarketCapId = intent.getStringExtra(coinMarketCapIdExtraKey)

        // The event is logged only on first creation, so recreating the activity, as on rotation,
        // does not count a second view.
        if (savedInstanceState == null) {
            logLoadDetail()
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = intent.getStringExtra(coinNameExtraKey)

        // loadHeader reads the lazy coin, so it has to run after coinMarketCapId is assigned
        // above.
        loadHeader()
        setupChart()
        setupListeners()

        // A null resource matches no branch and changes nothing. A SUCCESS must carry data,
        // because the non-null assertion throws otherwise.
        detailViewModel.tickerData.observe(this, Observer { resource ->
            when (resource?.status) {
                Status.LOADING -> showLoading(true)
                Status.SUCCESS -> {
                    showLoading(false)
                    showTicker(resource.data!!)
                }
                Status.ERROR -> showError()
            }
        })

        // A chart error only swaps the chart for chart_error_view and leaves the ticker content
        // shown. showError, by contrast, hides layout_content as a whole.
        detailViewModel.graphData.observe(this, Observer { resource ->
            when (resource?.status) {
                Status.LOADING -> showChartLoading(true)
                Status.SUCCESS -> {
                    showChartLoading(false)
                    showGraph(resource.data!!)
                }
                Status.ERROR -> {
                    showChartLoading(false)
                    showChartError()
                }
            }
        })

        // The toggles are set from the view model's stored choices so that a recreated screen
        // shows the same selection. LEFT stands for USD and for the month range, matching
        // getSelectedCurrency and getSelectedPeriod.
        toggle_view_currency.setSelection(
                if (detailViewModel.currency == Currency.USD) ToggleView.Selection.LEFT else ToggleView.Selection.RIGHT)
        toggle_view_period.setSelection(
                if (detailViewModel.period == TimeRange.LAST_MONTH) ToggleView.Selection.LEFT else ToggleView.Selection.RIGHT)

        // Only the ticker is requested here; in this class, loadGraph is called only from the
        // toggle listener and the reload button.
        detailViewModel.loadTicker(coinMarketCapId)
    }

    // Shows x values, which are timestamps in milliseconds, as day/month.
    private object DateAxisFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String? {
            // Builds a new format on each call and renders the milliseconds in the device's
            // default locale and time zone.
            val dateFormat = SimpleDateFormat("dd/MM", Locale.getDefault())
            return dateFormat.format(Date(value.toLong()))
        }
    }

    private fun logLoadDetail() {
        val eventBundle = Bundle()
        eventBundle.putString("coinMarketCapId", coinMarketCapId)
        firebaseAnalytics.logEvent("load_detail", eventBundle)
    }

    private fun setupListeners() {
        view_error.setErrorListener {
            // Retries with the id the view model holds rather than this activity's field.
            detailViewModel.loadTicker(detailViewModel.coinMarketCapId)
        }
        toggle_view_currency.setSelectionListener(this)
        toggle_view_period.setSelectionListener(this)
        image_website.setOnClickListener {
            // The button is visible only when coin has a non-blank url (see loadHeader), and
            // openCustomTab returns early on a null url.
            openCustomTab(Coin.findByCoinMarketCapId(coinMarketCapId)?.url)
        }
        reload_history_button.setOnClickListener {
            detailViewModel.loadGraph(coinMarketCapId, getSelectedPeriod(), getSelectedCurrency())
        }
    }

    private fun openCustomTab(url: String?) {
        if (url == null) return

        val customTabsIntent = CustomTabsIntent.Builder()
        // The coin's bundled icon is decoded only to sample colours from. With no coin, the
        // resource id falls back to 0.
        val tabIntent =
                BitmapFactory.decodeResource(resources, coin?.getFallbackIconId(this) ?: 0)
        var palette: Palette? = null
        // Palette is generated synchronously, and the bitmap is then recycled since nothing else
        // uses it. If decoding gave no bitmap, palette stays null and the primary colour is used.
        if (tabIntent != null && !tabIntent.isRecycled) {
            palette = Palette.from(tabIntent).generate()
            tabIntent.recycle()
        }
        val fallbackColor = ContextCompat.getColor(this, R.color.primary)
        // Tints the tab with a colour taken from the coin icon, if there is one
        customTabsIntent.setToolbarColor(palette?.getVibrantColor(fallbackColor) ?: fallbackColor).build().launchUrl(this, Uri.parse(url))
    }

    private fun loadHeader() {
        coin?.let {
            image_coin.setImageResource(it.getFallbackIconId(this))
        } ?: run {
            GlideApp.with(this).loadCoinIconByMarketCapId(coinMarketCapId).into(image_coin)
        }
        // text_highlighted_value is a ticker view that animates digit changes, and it needs its
        // digit character list before any text is set.
        text_highlighted_value.setCharacterLists(TickerUtils.provideNumberList())

        val url = coin?.url
        // isNullOrBlank treats a missing coin, a null url and an empty url alike, and all three
        // hide the website button.
        image_website.visibility = if (url.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    fun showTicker(ticker: CoinMarketCapTicker) {
        title = "${ticker.name} (${formatDecimal(ticker.percent_change_24h, 2)}%)"

        // Prices above 10 get two decimals and smaller ones get four, so 6500.5 is shown with 2
        // decimals and 0.0523 with 4. The dollar sign is added in every case.
        text_current_rate.text = "$" + formatDecimal(ticker.price, if (ticker.price > 10) 2 else 4)
        text_highlighted_value.setCharacterLists(TickerUtils.provideNumberList())
        // Each nullable market figure becomes empty text rather than the word null.
        text_marketcap.text = ticker.market_cap?.let { "$" + it.formatNumber() }.orEmpty()
        text_supply.text = ticker.available_supply?.formatNumber().orEmpty()
        text_volume_24h.text = ticker.volume_24h?.let { "$" + it.formatNumber() }.orEmpty()
    }

    /**
     * Reads the toggle rather than the view model, so a graph request always matches what the
     * screen shows.
     */
    private fun getSelectedCurrency(): Currency {
        return if (toggle_view_currency.getSelection() == ToggleView.Selection.LEFT) Currency.USD else Currency.BTC
    }

    private fun getSelectedPeriod(): TimeRange {
        return if (toggle_view_period.getSelection() == ToggleView.Selection.LEFT) TimeRange.LAST_MONTH else TimeRange.LAST_WEEK
    }

    /**
     * Autoscaling refits the y axis to the visible points. Y labels sit inside the chart, and x
     * values are turned into dates by DateAxisFormatter.
     */
    private fun setupChart() {
        linechart_history.apply {
            setAutoScaleMinMaxEnabled(true)
            description?.isEnabled = false
            legend?.isEnabled = false
            axisRight?.isEnabled = false
            axisLeft?.setDrawGridLines(false)
            axisLeft?.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setHighlightPerDragEnabled(true)
            setHighlightPerTapEnabled(true)
            xAxis?.setDrawGridLines(false)
            xAxis?.valueFormatter = DateAxisFormatter
            xAxis?.position = XAxis.XAxisPosition.BOTTOM
            setVisibleXRangeMaximum(6f)
            // Taps and drags on the chart are reported to onValueSelected and onNothingSelected in
            // this activity.
            setOnChartValueSelectedListener(this@DetailActivity)
        }
    }

    /**
     * Each inner list must hold at least a timestamp and a value, because a shorter list throws
     * IndexOutOfBoundsException in the map below.
     */
    fun showGraph(graphData: List<List<Float>>) {
        layout_content.visibility = View.VISIBLE
        linechart_history.visibility = View.VISIBLE

        // Each point is a pair of (timestamp, value)
        val data = graphData.map { Entry(it[0], it[1]) }

        // Once the chart holds a data set, later graphs replace only its entries, so the styling
        // set in the branch below is kept. Both notify calls are needed so that the data and then
        // the chart recompute their bounds before the animation.
        if (linechart_history.data != null && (linechart_history.data?.getDataSetCount()
                        ?: 0) > 0) {
            // Reuse the existing data set and only swap its entries
            val dataSet = linechart_history.data?.getDataSetByIndex(0) as LineDataSet
            dataSet.setValues(data)
            linechart_history.data?.notifyDataChanged()
            linechart_history.notifyDataSetChanged()
            linechart_history.animateY(1500)
        } else {
            // For the first graph, the styled data set is built here. Values, circles and icons
            // are turned off, leaving a plain black 1-pixel line with highlighting on.
            val dataSet = LineDataSet(data, "").apply {
                setColor(Color.BLACK)
                setLineWidth(1f)
                setDrawIcons(false)
                setDrawValues(false)
                setDrawCircles(false)
                setHighlightEnabled(true)
                setCubicIntensity(1f)
                setFormSize(15f)
                fillDrawable = ContextCompat.getDrawable(this@DetailActivity, R.drawable.graph_fill)
                disableDashedLine()
            }

            linechart_history.data = LineData(dataSet)
            linechart_history.animateY(1500)
        }
    }

    override fun onNothingSelected() {
        // Fades the value out and only then sets it GONE, which is the state onValueSelected
        // checks to decide whether to fade back in.
        text_highlighted_value.animate()?.apply {
            alpha(0f)?.withEndAction {
                text_highlighted_value.visibility = View.GONE
            }
        }
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        // Fades in only when the value was fully hidden; the view is made visible in either case.
        if (text_highlighted_value.visibility == View.GONE) {
            text_highlighted_value.animate()?.apply {
                alpha(1f)
            }
        }
        text_highlighted_value.visibility = View.VISIBLE

        // A null entry is shown as zero.
        val entryValue = e?.getY()?.toDouble() ?: 0.0

        // LEFT means USD, shown with a dollar sign and 2 or 4 decimals as in showTicker. Otherwise
        // the value is treated as BTC and shown with 8 decimals, for example 0.00123456.
        if (toggle_view_currency.getSelection() == ToggleView.Selection.LEFT) {
            val formattedValue = "$" + formatDecimal(entryValue, if (entryValue > 10) 2 else 4)
            text_highlighted_value.text = formattedValue
        } else {
            val formattedValue = formatDecimal(entryValue, 8)
            text_highlighted_value.text = formattedValue.toString()
        }
    }

    /**
     * Hides the highlighted value, both error views and the chart, whichever way the flag goes,
     * and then shows or hides only the progress bar. showGraph or showChartError brings back the
     * chart or its error afterwards.
     */
    fun showChartLoading(shown: Boolean) {
        text_highlighted_value.hide()
        view_error.visibility = View.GONE
        chart_error_view.visibility = View.GONE
        linechart_history.visibility = View.GONE

        progress.visibility = if (shown) View.VISIBLE else View.GONE
    }

    fun showLoading(shown: Boolean) {
        // The error view is hidden whether loading starts or ends. Content visibility is left to
        // showGraph and showError.
        view_error.visibility = View.GONE

        layout_loading.visibility = if (shown) View.VISIBLE else View.GONE
    }

    fun showError() {
        layout_content.visibility = View.GONE
        view_error.visibility = View.VISIBLE
    }

    fun showChartError() {
        linechart_history.visibility = View.GONE
        chart_error_view.visibility = View.VISIBLE
    }

    override fun onSelectionChanged(selection: ToggleView.Selection) {
        // The argument is not used. Both toggles are read, so a change to either one reloads the
        // graph with the full current selection.
        detailViewModel.loadGraph(coinMarketCapId, getSelectedPeriod(), getSelectedCurrency())
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so that these two animation resources replace the default exit
        // transition.
        overridePendingTransition(R.anim.anim_stay, R.anim.anim_right_to_left)
    }

    companion object Launcher {

        private var coinNameExtraKey = "EXTRA_COIN_NAME"
        private var coinMarketCapIdExtraKey = "EXTRA_COIN_MARKET_CAP_ID"

        fun getCoinNameExtraKey(): String {
            return coinNameExtraKey
        }

        fun getCoinMarketCapIdExtraKey(): String {
            return coinMarketCapIdExtraKey
        }

        /**
         * Writes the two extras under the same keys that onCreate reads, so this is the intent the
         * screen expects to be started with.
         */
        fun createIntent(
            context: Context,
            coinMarketCapId: String,
            coinName: String
        ): Intent {

            val intent = android.content.Intent(context, DetailActivity::class.java)
            intent.putExtra(coinNameExtraKey, coinName)
            intent.putExtra(coinMarketCapIdExtraKey, coinMarketCapId)
            return intent
        }
    }
}
