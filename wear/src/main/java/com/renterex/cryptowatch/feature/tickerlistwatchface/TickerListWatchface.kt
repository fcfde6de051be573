/*
 * Draws a watch face by rendering a view layout onto the canvas: a clock, up to five ticker rows,
 * page arrows and a page indicator. The injected tickerListStore supplies two inputs: a live data
 * list of entries, which rebuilds the pager, and a config observable, which replaces config and
 * decides 12 or 24 hour display. Page loads through tickerRepo call back into bindCurrentPage,
 * which copies the current page's entries into the fixed rows. Each frame measures and lays out
 * the whole view tree at screen size before drawing it. Taps on the arrows change page and other
 * taps reload; time ticks, becoming visible and leaving ambient mode reload only when the page
 * reports it needs it.
 */
package com.renterex.cryptowatch.feature.tickerlistwatchface

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.wearable.watchface.CanvasWatchFaceService
import android.support.wearable.watchface.WatchFaceStyle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.renterex.cryptowatch.shared.util.PairSymbolFormatter
import com.renterex.cryptowatch.shared.util.DpConverter
import com.renterex.cryptowatch.shared.util.children
import com.renterex.cryptowatch.shared.util.formatDecimal
import com.renterex.cryptowatch.shared.util.hide
import com.renterex.cryptowatch.shared.util.setVisibleOrGone
import com.renterex.cryptowatch.shared.util.setVisibleOrInvisible
import com.renterex.cryptowatch.shared.util.show
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListPager
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceStore
import com.renterex.cryptowatch.shared.data.watchface.TickerListWatchfaceConfig
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import org.koin.android.ext.android.inject

import timber.log.Timber

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The service's injected store and repository are shared by every engine it creates.
 */
class TickerListWatchface : CanvasWatchFaceService() {
    /**
     * Each call builds a new engine, and all engine state lives in that instance.
     */
    override fun onCreateEngine(): WatchFaceEngine = WatchFaceEngine()

    inner class WatchFaceEngine : CanvasWatchFaceService.Engine() {
        // Inflated without a parent and never attached to a window, so onDraw has to measure, lay
        // out and draw it by hand.
        private lateinit var layout: View

        private lateinit var timeText: TextView
        private lateinit var amPmText: TextView
        private lateinit var pageIndicatorText: TextView
        private lateinit var tickerContainer: LinearLayout

        private lateinit var nextArrow: ImageView
        private lateinit var previousArrow: ImageView
        private lateinit var refreshIndicator: ImageView

        // Starts as an already-disposed handle so the field is never null; onCreate replaces it
        // with the live config subscription.
        private var subscription: Disposable = Disposables.disposed()
        // Read by updateTimeText on every draw; onCreate fills it from getConfig before
        // subscribing, so any draw after onCreate has a value.
        lateinit var config: TickerListWatchfaceConfig

        // Both flags stay false until onPropertiesChanged reports the display's capabilities, and
        // only onAmbientModeChanged reads them.
        private var lowBitAmbient = false
        private var burnInProtection = false

        // One shared Calendar: onDraw sets its time each frame and onTimeTick resets its time
        // zone.
        private val calendar: Calendar by lazy { Calendar.getInstance() }
        // Empty until the first entry list arrives; setEntries disposes it before each
        // replacement.
        private var pager: TickerListPager = TickerListPager(listOf())
        // Screen size in pixels from the default display, turned into EXACTLY specs so the layout
        // always fills the screen; a 390x390 display gives two exact 390 specs.
        private val screenSize = Point()
        private var widthSpec = 0
        private var heightSpec = 0

        // Lazy so the injected store is only resolved when onCreate first touches it.
        private val bookLiveData by lazy { tickerListStore.liveData }

        override fun onCreate(holder: SurfaceHolder) {
            super.onCreate(holder)

            setWatchFaceStyle(
                WatchFaceStyle.Builder(this@TickerListWatchface)
                    .setAcceptsTapEvents(true)
                    .setHideStatusBar(true)
                    .build()
            )

            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            layout = inflater.inflate(R.layout.watchface_tickerlist, null)

            tickerContainer = layout.findViewById(R.id.ticker_container)

            timeText = layout.findViewById(R.id.text_time)
            timeText.typeface = ResourcesCompat.getFont(applicationContext, R.font.futura_bold)
            amPmText = layout.findViewById(R.id.text_time_subtitle)
            amPmText.typeface = ResourcesCompat.getFont(applicationContext, R.font.futura_medium)
            pageIndicatorText = layout.findViewById(R.id.text_page_indicator)
            pageIndicatorText.typeface = ResourcesCompat.getFont(applicationContext, R.font.futura_medium)

            previousArrow = layout.findViewById(R.id.image_arrow_left)
            nextArrow = layout.findViewById(R.id.image_arrow_right)
            refreshIndicator = layout.findViewById(R.id.image_refresh_indicator)

            // TODO dynamically inflate ticker rows?
            repeat(5) { _ ->
                inflater.inflate(R.layout.tickerlist_row, tickerContainer, true) as ViewGroup
            }

            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getSize(screenSize)
            widthSpec = View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.EXACTLY)
            heightSpec = View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.EXACTLY)

            // Observe the entry list, and show default entries if the list is empty
            bookLiveData.observeForever(tickerObserver)

            // Subscribe to configuration
            config = tickerListStore.getConfig()
            // Updates arrive on the main thread; each one swaps config and invalidates so the
            // clock is redrawn in the new hour mode, and the handle is kept for onDestroy.
            subscription = tickerListStore.configObservable.observeOn(AndroidSchedulers.mainThread()).subscribe { newConfig ->
                config = newConfig

                invalidate()
            }
        }

        override fun onDestroy() {
            // Config updates and list updates are cut off before the pager is disposed, so no
            // callback can install a new pager after teardown.
            subscription.dispose()

            bookLiveData.removeObserver(tickerObserver)
            pager.dispose()

            super.onDestroy()
        }

        // A null list from LiveData counts as empty, and an empty list falls back to the default
        // tickers.
        private val tickerObserver = Observer<List<TickerListWatchfaceEntry>> { entries: List<TickerListWatchfaceEntry>? ->
            val list = entries ?: listOf()
            if (list.isEmpty()) {
                showDefaultTickers()
            } else {
                setEntries(list)
            }
        }

        // Shows a toast, then installs four hard-coded USD entries: three from Bitstamp and one
        // from CoinMarketCap.
        private fun showDefaultTickers() {
            Toast.makeText(applicationContext, "Not configured, loading default tickers", Toast.LENGTH_SHORT).show()
            setEntries(listOf(
                TickerListWatchfaceEntry(SelectableCoin.fromCoin(CoinType.Bitcoin), Exchange.Bitstamp, Currency.USD),
                TickerListWatchfaceEntry(SelectableCoin.fromCoin(CoinType.Ethereum), Exchange.Bitstamp, Currency.USD),
                TickerListWatchfaceEntry(SelectableCoin.fromCoin(CoinType.Litecoin), Exchange.Bitstamp, Currency.USD),
                TickerListWatchfaceEntry(SelectableCoin.fromCoin(CoinType.Neo), Exchange.CoinMarketCap, Currency.USD)
            ))
        }

        // The old pager is disposed before it is replaced. Rows are bound right away, so symbols
        // appear with a "-" price, and then the current page loads and rebinds with prices.
        private fun setEntries(list: List<TickerListWatchfaceEntry>) {
            pager.dispose()
            pager = TickerListPager.of(list)

            bindCurrentPage()

            // Page index is zero-based, so the first of three pages passes 1 and 3 to the
            // indicator string.
            pageIndicatorText.text = getString(R.string.ticker_watchface_page_indicator, pager.pageIndex + 1, pager.pages.size)
            pager.currentPage?.load(tickerRepo) { _ ->
                bindCurrentPage()
                // Hides the spinner even though this path never showed it; a tap-triggered spinner
                // could still be running.
                setRefreshing(false)
                invalidate()
            }
        }

        override fun onPropertiesChanged(properties: Bundle) {
            super.onPropertiesChanged(properties)
            // Both default to false when the key is absent from the bundle.
            lowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false)
            burnInProtection = properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false)
        }

        // Reloads ticker data on the clock tick as well as redrawing the time, but only when the
        // page asks for a reload.
        override fun onTimeTick() {
            super.onTimeTick()

            val now = calendar
            // Resets the zone on every tick so that after a time zone change the next onDraw
            // formats local time.
            now.timeZone = TimeZone.getDefault()
            refreshTickers()
            invalidate()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)

            // Becoming hidden does nothing; only becoming visible triggers a reload check and a
            // redraw.
            if (visible) {
                refreshTickers()
                invalidate()
            }
        }

        override fun onAmbientModeChanged(inAmbientMode: Boolean) {
            super.onAmbientModeChanged(inAmbientMode)
            // Only leaving ambient mode triggers a reload check.
            if (!inAmbientMode) refreshTickers()

            tickerContainer.children.forEach { row ->
                val rowHolder = TickerRowHolder(row)
                // Coin icons are gone in ambient mode, which frees their row space, and they
                // return when interactive.
                rowHolder.coinIcon.setVisibleOrGone(!inAmbientMode)

                // Anti-aliasing is turned off only on low-bit displays in ambient mode, and it is
                // turned back on when leaving.
                if (lowBitAmbient) {
                    rowHolder.trend.paint.isAntiAlias = !inAmbientMode
                    rowHolder.symbol.paint.isAntiAlias = !inAmbientMode
                    rowHolder.price.paint.isAntiAlias = !inAmbientMode
                }
            }

            if (burnInProtection) {
                // With burn-in protection the clock uses the lighter medium weight in ambient mode
                // and bold otherwise.
                timeText.typeface = ResourcesCompat.getFont(applicationContext, if (inAmbientMode) R.font.futura_medium else R.font.futura_bold)
            }

            // Invisible rather than gone, so the arrows keep their place in the layout and their
            // hit rects stay valid.
            nextArrow.setVisibleOrInvisible(!inAmbientMode)
            previousArrow.setVisibleOrInvisible(!inAmbientMode)
            pageIndicatorText.setVisibleOrInvisible(!inAmbientMode)

            invalidate()
        }

        private fun refreshTickers() {
            // Skips the load when there are no pages, when there is no current page, or when
            // needsReload is not true.
            if (!pager.isEmpty() && pager.currentPage?.needsReload() == true) {
                setRefreshing(true)
                pager.currentPage?.load(tickerRepo) { _ ->
                    setRefreshing(false)
                    bindCurrentPage()
                }
            }
        }

        override fun onTapCommand(tapType: Int, x: Int, y: Int, eventTime: Long) {
            when (tapType) {
                TAP_TYPE_TAP -> {
                    val tapRect = Rect()
                    // A negative inset grows the rect: -12dp adds 12dp on every side, so a 24x24
                    // arrow becomes a 48x48 target.
                    val tapMargin = DpConverter.INSTANCE.toPx(-12)

                    // Check which arrow was tapped, and load the appropriate page.
                    previousArrow.getHitRect(tapRect)
                    tapRect.inset(tapMargin, tapMargin)
                    // The previous arrow is tested first, so where the grown rects overlap a tap
                    // goes to the previous page.
                    if (tapRect.contains(x, y)) {
                        showPreviousPage()
                        return
                    }

                    nextArrow.getHitRect(tapRect)
                    tapRect.inset(tapMargin, tapMargin)
                    if (tapRect.contains(x, y)) {
                        showNextPage()
                        return
                    }

                    // No arrow was tapped, reload the current page
                    setRefreshing(true)
                    // Any other tap forces a reload without checking needsReload.
                    pager.currentPage?.load(tickerRepo) { _ ->
                        setRefreshing(false)
                        bindCurrentPage()
                    }
                }
            }

            // Also reached for non-tap types; arrow taps return early but redraw through
            // bindCurrentPage.
            invalidate()
        }

        // Cached entries are bound at once after moving. The spinner shows only if the page needs
        // a reload, and the load callback binds again when data lands.
        private fun showNextPage() {
            pager.next()
            if (pager.currentPage?.needsReload() == true) setRefreshing(true)
            pager.currentPage?.loadIfNeeded(tickerRepo) { _ ->
                setRefreshing(false)
                bindCurrentPage()
            }

            pageIndicatorText.text = getString(R.string.ticker_watchface_page_indicator, pager.pageIndex + 1, pager.pages.size)
            bindCurrentPage()
        }

        // Mirrors showNextPage but moves the pager backward.
        private fun showPreviousPage() {
            pager.previous()
            if (pager.currentPage?.needsReload() == true) setRefreshing(true)
            pager.currentPage?.loadIfNeeded(tickerRepo) { _ ->
                setRefreshing(false)
                bindCurrentPage()
            }

            pageIndicatorText.text = getString(R.string.ticker_watchface_page_indicator, pager.pageIndex + 1, pager.pages.size)
            bindCurrentPage()
        }

        // The animator lives in the indicator's tag so a later call can cancel it; any earlier
        // animator is cancelled first, so two never spin at once.
        private fun setRefreshing(refreshing: Boolean) {
            refreshIndicator.setVisibleOrGone(refreshing)

            if (refreshing) {
                (refreshIndicator.tag as? ValueAnimator)?.cancel()
                // One full turn every 2000 ms, restarting forever until cancelled.
                val anim = ValueAnimator.ofFloat(0f, 360f)
                anim.repeatMode = ValueAnimator.RESTART
                anim.repeatCount = ValueAnimator.INFINITE
                anim.duration = 2000

                anim.addUpdateListener {
                    // The animator stops itself in ambient mode or when hidden, leaving the
                    // indicator shown at its last angle.
                    if (isInAmbientMode || !isVisible) {
                        it.cancel()
                        return@addUpdateListener
                    }
                    refreshIndicator.rotation = it.animatedValue as Float
                    invalidate()
                }
                refreshIndicator.tag = anim
                anim.start()
            } else {
                // Stop animation
                (refreshIndicator.tag as? ValueAnimator)?.cancel()
            }
        }

        // Row fonts are applied on every surface change, while the clock fonts are set once in
        // onCreate.
        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)

            tickerContainer.children.forEach { row ->
                val rowHolder = TickerRowHolder(row)
                rowHolder.symbol.typeface = ResourcesCompat.getFont(applicationContext, R.font.futura_condensedmedium)
                rowHolder.price.typeface = ResourcesCompat.getFont(applicationContext, R.font.futura_condensedmedium)
                rowHolder.trend.typeface = ResourcesCompat.getFont(applicationContext, R.font.futura_condensedmedium)
            }
        }

        // The lint warning is suppressed because row texts are built by string concatenation.
        @SuppressLint("SetTextI18n")
        private fun bindCurrentPage() {
            Timber.d("Binding page ${pager.pageIndex} to views")

            // Rows with no matching entry are hidden: a page with three entries leaves rows 3 and
            // 4 hidden.
            for (index in 0 until tickerContainer.childCount) {
                val holder = TickerRowHolder(tickerContainer.getChildAt(index))
                val entry = pager.currentPage?.entries?.getOrNull(index)

                if (entry == null) {
                    holder.container.hide()
                } else {
                    holder.container.show()

                    holder.symbol.text = entry.coin.symbol
                    // A "-" placeholder stays until a price exists; the decimal count then depends
                    // on the price itself.
                    holder.price.text = entry.currency.symbol + "-"
                    entry.price?.let { holder.price.text = entry.currency.symbol + it.formatDecimal(PairSymbolFormatter.decimalPlacesFor(it)) }
                    // A null change shows "-%"; otherwise the change is formatted with two
                    // decimals before the percent sign.
                    holder.trend.text = "${entry.relative24hChange?.formatDecimal(2) ?: "-"}%"
                    holder.trend.setTextColor(colorFor(entry.relative24hChange))
                    holder.coinIcon.setImageResource(entry.coin.getIconRes(applicationContext))
                    // The coin's own icon, untinted: no coin carries a dark-icon mark any more.
                    holder.coinIcon.imageTintList = null
                    holder.indicator.setImageResource(trendIconFor(entry.relative24hChange))
                }
            }

            invalidate()
        }

        // Null and exactly zero map to flat, negative to down and positive to up; colorFor splits
        // the cases the same way.
        private fun trendIconFor(d: Double?): Int {
            return when {
                d == null -> R.drawable.ic_trending_flat_black_24dp
                d < 0 -> R.drawable.ic_trending_down_black_24dp
                d == 0.0 -> R.drawable.ic_trending_flat_black_24dp
                else -> R.drawable.ic_trending_up_black_24dp
            }
        }

        // White for null or no change, red for a fall, green for a rise.
        private fun colorFor(d: Double?): Int {
            return when {
                d == null -> Color.WHITE
                d < 0 -> resources.getColor(R.color.decrease_red, theme)
                d == 0.0 -> Color.WHITE
                else -> resources.getColor(R.color.increase_green, theme)
            }
        }

        override fun onDraw(canvas: Canvas, bounds: Rect) {
            // The canvas is cleared to black each frame before the layout is drawn over it.
            canvas.drawColor(Color.BLACK)

            val now = calendar
            // The time is set before updateTimeText so the text matches this frame, and the text
            // is set before measuring so its new width counts.
            now.timeInMillis = System.currentTimeMillis()
            updateTimeText()

            layout.measure(widthSpec, heightSpec)
            layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)
            layout.draw(canvas)
        }

        private fun updateTimeText() {
            if (config.hourMode24) {
                // 24-hour mode: 14:05 shows "14:05" and the am/pm line is emptied.
                timeText.text = String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                amPmText.text = ""
            } else {
                // Calendar.HOUR is 0 at twelve o'clock
                val hour = calendar.get(Calendar.HOUR).let { if (it == 0) 12 else it }
                // 12-hour mode: 14:05 gives HOUR 2 and shows "02:05" with "pm"; 00:30 gives HOUR
                // 0, which becomes "12:30" with "am".
                timeText.text = String.format(Locale.getDefault(), "%02d:%02d", hour, calendar.get(Calendar.MINUTE))
                amPmText.text = if (calendar.get(Calendar.AM_PM) == 0) "am" else "pm"
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The service-level onCreate only logs; all drawing setup happens in the engine's
        // onCreate.
        Timber.i("Creating new TickerListWatchface")
    }

    /**
     * Resolved lazily through Koin on first use, which is the engine's first access to
     * bookLiveData in onCreate.
     */
    private val tickerListStore: TickerListWatchfaceStore by inject()

    /**
     * Used by every page load and refresh in the engine.
     */
    private val tickerRepo: TickerRepository by inject()
}
