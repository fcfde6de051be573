/*
 * Shows one coin ticker on the watch and fetches a price trend to chart for it. onCreate reads the
 * ticker from the intent extra that Launcher.start puts there, fills the text views and sets up
 * the chart. onResume asks a connected node that has the trend_provider capability for the trend
 * over the Wearable message API, then draws the reply on the main thread. onPause cancels any
 * pending request and finishes the activity, so leaving the screen closes it and each visit starts
 * again through start.
 */
package com.renterex.cryptowatch.feature.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.feature.base.BaseActivity
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker
import com.renterex.cryptowatch.shared.model.TrendMessage
import com.renterex.cryptowatch.shared.util.formatDecimal
import com.renterex.cryptowatch.shared.util.formatNumber
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.MessageClient
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_detail.*
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DetailActivity : BaseActivity() {

    /**
     * Assigned in onCreate from the intent extra, and read later by requestTrend to build the
     * message path; reading it before onCreate throws.
     */
    lateinit var cmcTicker: CoinMarketCapTicker

    private val messageClient: MessageClient by inject()

    private val capabilityClient: CapabilityClient by inject()

    /**
     * Starts disposed so that an onPause before any request is harmless; requestTrend replaces it
     * with the live subscription.
     */
    private var disposable: Disposable = Disposables.disposed()

    override fun getLayoutResId() = R.layout.activity_detail

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cmcTicker = intent.getParcelableExtra(EXTRA_CMC_TICKER)

        text_name.text = cmcTicker.name

        // Falls back to the generic coin icon when CoinType has no entry for the symbol or the
        // lookup yields no icon id.
        image_logo.setImageResource(CoinType.findBySymbol(cmcTicker.symbol)?.getIconId(this)
            ?: R.drawable.generic_coin)

        text_price_btc.text = "฿" + cmcTicker.price_btc.formatDecimal(8)
        text_usd_price.text = "$" + cmcTicker.getPrice().formatNumber()
        // Volume and market cap are nullable; null gives an empty label rather than a lone "$".
        text_volume.text = cmcTicker.volume_24h?.let { "$" + it.formatNumber() }.orEmpty()
        text_marketcap.text = cmcTicker.market_cap?.let { "$" + it.formatNumber() }.orEmpty()
        text_trend_7d.text = cmcTicker.percent_change_7d.formatDecimal(2) + "% (7d)"

        // A change of exactly 0 counts as an increase, so 0.00% shows the green up arrow.
        if (cmcTicker.percent_change_7d >= 0) {
            image_trend.setImageResource(R.drawable.ic_trending_up_black_24dp)
            text_trend_7d.setTextColor(getColor(R.color.increase_green))
        } else {
            image_trend.setImageResource(R.drawable.ic_trending_down_black_24dp)
            text_trend_7d.setTextColor(getColor(R.color.decrease_red))
        }

        configureChart()
    }

    override fun onResume() {
        super.onResume()

        requestTrend()
    }

    override fun onPause() {
        super.onPause()

        // Disposing also runs the emitter's cancellable, which removes the message listener if one
        // was added.
        disposable.dispose()

        finish()
    }

    private fun requestTrend() {
        // The Single ends with the first TrendMessage whose path matches, with the first error, or
        // with a timeout after 10 seconds.
        val requestFlowable = Single.create { emitter: SingleEmitter<TrendMessage> ->
            capabilityClient.getCapability(TREND_PROVIDER, 1)
                .addOnCompleteListener { t: Task<CapabilityInfo> ->
                    t.exception?.run(emitter::onError) ?: if (!t.isSuccessful || t.result?.nodes.orEmpty().isEmpty()) {
                        // Reached only when the task has no exception, so an unsuccessful task or
                        // an empty node list is reported with this generic exception.
                        t.exception?.run(emitter::onError) ?: emitter.onError(Exception("Failed to find node with ticker_provider capability."))
                    } else {
                        val path = "/trend/${cmcTicker.id}"
                        // Sends an empty payload to the first node found; the coin id travels only
                        // in the path, and a failed send errors the Single.
                        messageClient.sendMessage(t.result?.nodes.orEmpty().first().id, path, ByteArray(0)).addOnFailureListener { emitter.onError(it) }

                        // Replies are matched by path alone, so messages on other paths are
                        // ignored while this listener waits.
                        val listener = MessageClient.OnMessageReceivedListener { event ->
                            if (event.path == path) {
                                // Only the first onSuccess takes effect on a Single; later
                                // matching replies are dropped.
                                emitter.onSuccess(ParcelableUtil.unmarshall(event.data, TrendMessage.CREATOR))
                            }
                        }
                        messageClient.addListener(listener)
                        // Stop listening once the subscription ends
                        emitter.setCancellable { messageClient.removeListener(listener) }
                    }
                }
        }.timeout(10, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                text_loading_chart.visibility = View.GONE
                line_chart.visibility = View.VISIBLE
                drawChart(it)
            }, {
                Timber.e(it, "Failed to load graph data")
                // On failure, including the timeout, the loading text is still hidden and the
                // chart is shown with no data.
                text_loading_chart.visibility = View.GONE
                line_chart.visibility = View.VISIBLE
            })
        // Kept so onPause can cancel the request and unregister the listener.
        disposable = requestFlowable
    }

    private fun drawChart(trend: TrendMessage) {
        // Pairs each timestamp with the price at the same index, so prices must have at least as
        // many entries as timestamps or the loop throws.
        val values = ArrayList<Entry>().also {
            trend.timestamps.forEachIndexed { index, time ->
                it.add(Entry(time.toFloat(), trend.prices[index].toFloat()))
            }
        }
        val lineDataSet = LineDataSet(values, "").apply {
            color = Color.BLACK
            lineWidth = 1f
            setDrawIcons(false)
            setDrawValues(false)
            setDrawCircles(false)
            isHighlightEnabled = true
            cubicIntensity = 1f
            setFormSize(15f)
            disableDashedLine()
        }
        val lineData = LineData(lineDataSet)
        line_chart.data = lineData
        // The animation also triggers the redraw that shows the newly set data.
        line_chart.animateY(1500)
    }

    private fun configureChart() {
        line_chart.apply {
            setAutoScaleMinMaxEnabled(true)
            description?.isEnabled = false
            legend?.isEnabled = false
            axisLeft?.isEnabled = false
            axisLeft?.setDrawGridLines(false)
            axisLeft?.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            axisRight?.isEnabled = false
            isHighlightPerDragEnabled = false
            isHighlightPerTapEnabled = false
            xAxis?.setDrawGridLines(false)
            // Labels each x value, a timestamp from drawChart, as a day and month.
            xAxis?.valueFormatter = DateAxisFormatter()
            xAxis?.position = XAxis.XAxisPosition.BOTTOM
            setVisibleXRangeMaximum(6f)
            setTouchEnabled(false)
        }
    }

    class DateAxisFormatter : IAxisValueFormatter {
        override fun getFormattedValue(time: Float, axis: AxisBase?): String {
            // The x value is taken as epoch milliseconds and printed as day/month in the device
            // locale and time zone.
            val sdf = SimpleDateFormat("dd/MM", Locale.getDefault())
            return sdf.format(Date(time.toLong()))
        }
    }

    companion object Launcher {
        private const val EXTRA_CMC_TICKER = "CMC_TICKER"
        private const val TREND_PROVIDER = "trend_provider"

        /**
         * Only this path puts the ticker extra that onCreate requires, and it then sets the enter
         * animation while the calling activity stays in place.
         */
        fun start(activity: Activity, ticker: CoinMarketCapTicker) {
            val intent = Intent(activity, DetailActivity::class.java).apply {
                putExtra(EXTRA_CMC_TICKER, ticker)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.enter, R.anim.stay)
        }
    }
}
