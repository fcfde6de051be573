/*
 * Draws a watch face that shows the digital time, a live cryptocurrency price with its coin icon,
 * two complications, an optional seconds ring and an unread-notification dot. The service creates
 * one Engine. The Engine's onCreate reads the stored settings and starts the first price fetch.
 * onSurfaceChanged builds the icons and all layout positions from the screen size, and onDraw
 * paints the layers in a fixed order. While the face is visible and interactive, a WeakHandler
 * triggers a redraw every second; in ambient mode, redraws come only from onTimeTick. Settings
 * changes arrive through the store's observable while visible; they reset the price and icons, and
 * a new fetch starts whenever the price is missing or older than ten minutes.
 */
package com.renterex.cryptowatch.feature.watchface

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.support.v4.content.res.ResourcesCompat
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.ComplicationHelperActivity
import android.support.wearable.complications.rendering.ComplicationDrawable
import android.support.wearable.watchface.WatchFaceStyle
import android.support.wearable.watchface.CanvasWatchFaceService
import android.text.TextPaint
import android.util.SparseArray
import android.view.SurfaceHolder
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.util.DrawableUtils
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceSettings
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.shared.GlideApp
import com.renterex.cryptowatch.shared.util.loadCoinIconByMarketCapId
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers
import com.renterex.cryptowatch.shared.util.PairSymbolFormatter
import com.renterex.cryptowatch.shared.util.DpConverter
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import com.renterex.cryptowatch.shared.util.formatDecimal
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import com.renterex.cryptowatch.shared.model.Currency
import org.koin.android.ext.android.inject
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.PI

class TickerWatchFace : CanvasWatchFaceService() {

    companion object {

        /**
         * Ids of the two complication slots; they key both SparseArrays, so each id must be listed
         * in complicationIds to be drawn, tapped or configured.
         */
        private const val TOP_DIAL_COMPLICATION = 100
        private const val BOTTOM_DIAL_COMPLICATION = 101

        /**
         * The only message code the WeakHandler reacts to; scheduleUpdate removes and re-sends it
         * so that at most one tick chain runs.
         */
        private const val MSG_UPDATE_TIME = 0

        /**
         * Iteration order here sets the order in which complications are drawn and hit-tested on
         * tap.
         */
        private val complicationIds = intArrayOf(TOP_DIAL_COMPLICATION, BOTTOM_DIAL_COMPLICATION)

        // Left and right dial supported types.
        val complicationTypes = intArrayOf(
                5,
                6,
                3,
                7
        )

        /**
         * One second, used by onTick to align each redraw to the next whole-second boundary.
         */
        private val tickIntervalMillis = TimeUnit.SECONDS.toMillis(1)

    }

    private val tickerWatchfaceStore: TickerWatchfaceStore by inject()
    private val tickerRepo: TickerRepository by inject()

    /**
     * Holds the Engine only through a WeakReference, so queued tick messages do not keep it
     * reachable; once it is collected, messages are silently dropped.
     */
    private class WeakHandler(reference: Engine) : Handler() {
        private val engineRef = WeakReference(reference)

        override fun handleMessage(msg: Message) {
            val engine = engineRef.get()
            // Any other message code, or a message arriving after the engine is gone, is ignored.
            if (msg.what == MSG_UPDATE_TIME && engine != null) engine.onTick()
        }
    }

    override fun onCreate() {
        super.onCreate()
        Timber.i("Creating new TickerWatchFace")
    }

    override fun onCreateEngine(): Engine {
        return Engine()
    }

    /**
     * Per-surface state: layout coordinates computed in onSurfaceChanged, settings and price
     * state, prebuilt bitmaps and paints, plus complication arrays keyed by slot id.
     */
    inner class Engine : CanvasWatchFaceService.Engine() {

        /**
         * leftX and textY anchor the time text; priceX is the right edge of the right-aligned
         * price; iconX and iconY are the icon's top-left corner.
         */
        private var leftX = 0f
        private var textY = 0f
        private var priceX = 0f
        private var priceY = 0f
        private var iconX = 0f
        private var iconY = 0f
        /**
         * Vertical offset of the AM/PM label below the time baseline: 1.35 times the measured
         * height of "AM".
         */
        private var amPmLineHeight = 0f

        private var lowBitAmbient = false
        private var burnInProtection = false

        /**
         * Null means no price for the current settings; drawTimeAndPrice shows "~", and
         * shouldRefreshPrice always asks for a fetch.
         */
        private var price: Double? = null
        private lateinit var settings: TickerWatchfaceSettings
        /**
         * Guards against registering the time-zone receiver twice, or unregistering it when it is
         * not registered, which Android rejects with an exception.
         */
        private var receiverRegistered = false
        /**
         * True from the start of fetchTicker until its callback runs; it swaps the coin icon for
         * the refresh icon and blocks automatic refetches.
         */
        private var loading = false
        /**
         * Measured with SystemClock.elapsedRealtime, so wall-clock or time-zone changes do not
         * affect the ten-minute staleness check.
         */
        private var lastFetchTime: Long = 0
        private var unreadCount = 0

        /**
         * The full-colour icon is drawn in interactive mode; the ambient variant is an outline, or
         * a white-tinted copy for remotely loaded icons.
         */
        private var coinIcon: Bitmap? = null
        private var coinIconAmbient: Bitmap? = null
        private var refreshIcon: Bitmap? = null
        private var settingsSubscription: Disposable? = null

        private var complicationData: SparseArray<ComplicationData>? = null
        private var complicationDrawables: SparseArray<ComplicationDrawable>? = null

        private val handler: Handler = WeakHandler(this)
        private var backgroundPaint = Paint()
        private val secondHandPaint = Paint()
        private var ambientBackgroundPaint = Paint()
        private var clipPath: Path = Path()
        private var digitalTextPaint: Paint = Paint()
        private var amPmPaint: Paint = Paint()
        private var priceTextPaint: Paint = Paint()
        /**
         * Filled in onCreate as big, medium, small; drawTimeAndPrice picks from it by index
         * according to the price text length.
         */
        private val priceTextSizes: MutableList<Float> = mutableListOf()

        private val unreadDotPaint = Paint()
        private val unreadRingPaint = Paint()

        /**
         * Shared by the time and seconds drawing; drawTimeAndPrice sets its time on every frame,
         * and timeZoneReceiver and onVisibilityChanged keep its zone current.
         */
        private val calendar: Calendar by lazy {
            Calendar.getInstance()
        }

        /**
         * On a time-zone change broadcast, switches the calendar to the new default zone and
         * redraws at once, instead of waiting for the next tick.
         */
        private val timeZoneReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                calendar.timeZone = TimeZone.getDefault()
                invalidate()
            }
        }

        /**
         * Order matters here: settings must be assigned before fetchTicker and createFillPaint
         * read it, because it is lateinit and would throw if unset.
         */
        override fun onCreate(holder: SurfaceHolder) {
            super.onCreate(holder)

            setWatchFaceStyle(WatchFaceStyle.Builder(this@TickerWatchFace as Service)
                    .setAcceptsTapEvents(true)
                    .build())

            digitalTextPaint = createTextPaint(
                    ResourcesCompat.getColor(resources, R.color.digital_text, theme),
                    resources.getDimension(R.dimen.digital_text_size)
            )

            amPmPaint = createTextPaint(
                    ResourcesCompat.getColor(resources, R.color.digital_text, theme),
                    resources.getDimension(R.dimen.am_pm_size)
            )

            // The three price sizes are read once; drawTimeAndPrice only switches priceTextPaint
            // between them, rather than creating paints per frame.
            val TEXT_SIZE_BIG = resources.getDimension(R.dimen.bitcoin_text_size)
            val TEXT_SIZE_MEDIUM = resources.getDimension(R.dimen.bitcoin_text_size_medium)
            val TEXT_SIZE_SMALL = resources.getDimension(R.dimen.bitcoin_text_size_small)
            priceTextSizes.add(TEXT_SIZE_BIG)
            priceTextSizes.add(TEXT_SIZE_MEDIUM)
            priceTextSizes.add(TEXT_SIZE_SMALL)


            priceTextPaint = createTextPaint(
                    ResourcesCompat.getColor(resources, R.color.digital_text, theme),
                    TEXT_SIZE_BIG
            )
            // Right alignment makes priceX the right edge of the price, so longer prices grow
            // leftwards.
            priceTextPaint.textAlign = Paint.Align.RIGHT

            settings = tickerWatchfaceStore.settings
            fetchTicker()

            backgroundPaint = createFillPaint(settings.bgColor)
            ambientBackgroundPaint = createStrokePaint()

            initPaints()

            initComplications()

            // Sets up the seconds ring from the current surface frame; onSurfaceChanged repeats
            // this with the final width once the size is known.
            initSecondHandEffect(holder.surfaceFrame.width(), holder.surfaceFrame.height())

        }

        /**
         * Ring and dot paints for drawUnreadIndicator; both use a grey shadow layer so the marker
         * stays visible over a light background.
         */
        private fun initPaints() {

            unreadDotPaint.color = Color.BLACK
            unreadDotPaint.strokeWidth = 2f
            unreadDotPaint.isAntiAlias = true
            unreadDotPaint.strokeCap = Paint.Cap.ROUND
            unreadDotPaint.setShadowLayer(6f, 0f, 0f, Color.GRAY)
            unreadRingPaint.color = Color.WHITE
            unreadRingPaint.strokeWidth = 2f
            unreadRingPaint.isAntiAlias = true
            unreadRingPaint.style = Paint.Style.STROKE
            unreadRingPaint.setShadowLayer(6f, 0f, 0f, Color.GRAY)
        }

        /**
         * Creates one ComplicationDrawable per slot and stores it in complicationDrawables under
         * its id; complicationData starts empty and is filled by onComplicationDataUpdate.
         */
        private fun initComplications() {
            Timber.d("initializeComplications()")

            complicationData = SparseArray(complicationIds.size)

            // The drawable named topLeft is stored under TOP_DIAL_COMPLICATION, and topRight under
            // BOTTOM_DIAL_COMPLICATION; layoutComplications later places them side by side.
            val topLeftComplicationDrawable: ComplicationDrawable =
                    ComplicationDrawable(applicationContext)
            val topRightComplicationDrawable: ComplicationDrawable =
                    ComplicationDrawable(applicationContext)

            complicationDrawables = SparseArray(complicationIds.size)
            complicationDrawables?.put(TOP_DIAL_COMPLICATION, topLeftComplicationDrawable)
            complicationDrawables?.put(BOTTOM_DIAL_COMPLICATION, topRightComplicationDrawable)

            // Active mode colours.
            val activeModeColor: Int = Color.WHITE
            topLeftComplicationDrawable.setBorderColorActive(activeModeColor)
            topLeftComplicationDrawable.setRangedValuePrimaryColorActive(activeModeColor)
            topRightComplicationDrawable.setBorderColorActive(activeModeColor)
            topRightComplicationDrawable.setRangedValuePrimaryColorActive(activeModeColor)

            // Ambient mode colours.
            val ambientModeColor: Int = Color.WHITE
            topLeftComplicationDrawable.setBorderColorAmbient(ambientModeColor)
            topLeftComplicationDrawable.setRangedValuePrimaryColorAmbient(ambientModeColor)
            topRightComplicationDrawable.setBorderColorAmbient(ambientModeColor)
            topRightComplicationDrawable.setRangedValuePrimaryColorAmbient(ambientModeColor)

            // Tells the system which slot ids to deliver data for; the data then arrives through
            // onComplicationDataUpdate.
            setActiveComplications(*complicationIds)
        }

        /**
         * Recomputes every size-dependent item: the background path, icon bitmaps, text and icon
         * positions, complication bounds, and the seconds-ring dash spacing.
         */
        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            clipPath = createClipPath(width, height)

            // Must run before layoutPositions, which dereferences coinIcon and refreshIcon with !!
            // and uses the icon size to place it.
            loadCoinIcons(settings.coin.symbol, settings.coin.getIconRes(applicationContext))
            layoutPositions(width, height, coinIcon!!, refreshIcon!!)
            layoutComplications(width, height)
            initSecondHandEffect(width,height)
        }

        /**
         * Builds a dashed stroke, so the arc drawn by drawSecondHand looks like 60 separate ticks
         * around the screen.
         */
        private fun initSecondHandEffect(width: Int, height: Int) {
            secondHandPaint.color = Color.WHITE
            secondHandPaint.strokeCap = Paint.Cap.SQUARE
            secondHandPaint.strokeWidth = DpConverter.INSTANCE.toPx(5).toFloat()
            secondHandPaint.style = Paint.Style.STROKE
            secondHandPaint.isAntiAlias = true
            // π·width is the circumference of a circle as wide as the screen, so this is the arc
            // length per second; for width 400 it is about 20.94 px.
            val spacingAngle: Float = (PI * width / 60).toFloat()
            // Dash and gap add up to one second's arc length: for width 400 this is a 5.47 px dash
            // and a 15.47 px gap, which gives 60 ticks per full circle.
            val pathEffect = DashPathEffect(floatArrayOf(spacingAngle/2 - 5 , spacingAngle/2 + 5), 0F)
            secondHandPaint.pathEffect = pathEffect
        }

        /**
         * Splits the screen into two equal halves and centres one square, a quarter of the width
         * in size, in each half, a little below the vertical centre.
         */
        private fun layoutComplications(width: Int, height: Int) {
            // Calculate bounds.
            val complicationSize = width / 4
            val step = width / 2
            val rightX = (step - complicationSize) / 2
            // Worked example for a 400x400 screen: size 100, step 200, rightX 50, y = 200 - 50 +
            // 10 = 160; so the bounds are (50,160,150,260) and (250,160,350,260).
            val y = height / 2 - complicationSize / 2 + (height * 0.025f).toInt()
            val bounds1 = Rect(
                    rightX,
                    y,
                    rightX + complicationSize,
                    y + complicationSize
            )
            complicationDrawables?.get(TOP_DIAL_COMPLICATION)?.bounds = bounds1
            val bounds2 = Rect(
                    rightX + step,
                    y,
                    rightX + step + complicationSize,
                    y + complicationSize
            )
            complicationDrawables?.get(BOTTOM_DIAL_COMPLICATION)?.bounds = bounds2
        }

        /**
         * Scales every icon to the pixel height of the digit "5" in the time font, so the icons
         * line up with the clock digits.
         */
        private fun loadCoinIcons(symbol: String, defaultIcon: Int) {

            val coin = CoinType.findBySymbol(symbol)
            // Zero means no bundled icon exists for this symbol; the default icon is then used
            // now, and a remote icon is requested further down.
            val coinIconId = coin?.getIconId(applicationContext) ?: 0
            // The outline drawable is found by naming convention; getIdentifier returns 0 when no
            // such resource exists, and the default icon is then used for ambient mode.
            val coinIconOutlineId = resources.getIdentifier("ic_${coin?.name?.toLowerCase()}_outline", "drawable", applicationContext.packageName)

            val coinIconRaw = ResourcesCompat.getDrawable(resources, if (coinIconId == 0) defaultIcon else coinIconId, theme)

            val bounds = Rect()
            digitalTextPaint.getTextBounds("5", 0, 1, bounds)

            // Keeps the aspect ratio: for a 96x96 drawable and a 40 px digit height, the ratio is
            // 0.4167, which gives a 40x40 bitmap.
            val ratio = bounds.height().toFloat() / coinIconRaw!!.intrinsicHeight

            coinIcon = DrawableUtils.toBitmap(coinIconRaw).let { icon ->
                val width = (coinIconRaw.intrinsicWidth * ratio).toInt()
                Bitmap.createScaledBitmap(icon, width, bounds.height(), true)
            }

            // The ambient width is taken from coinIconRaw's intrinsic width, not from the outline
            // drawable's, so both variants share the same width.
            coinIconAmbient = ResourcesCompat.getDrawable(resources, if (coinIconOutlineId == 0) defaultIcon else coinIconOutlineId, theme).let { icon ->
                val width = (coinIconRaw.intrinsicWidth * ratio).toInt()
                Bitmap.createScaledBitmap(DrawableUtils.toBitmap(icon!!), width, bounds.height(), true)
            }


            // The refresh icon is a square as tall as a digit; it replaces the coin icon in the
            // same spot while loading is true.
            refreshIcon =
                    (ResourcesCompat.getDrawable(resources, R.drawable.ic_refresh, theme) as BitmapDrawable?)!!.let {
                        val icon = it.bitmap
                        Bitmap.createScaledBitmap(icon, bounds.height(), bounds.height(), true)
                    }


            // Reuses the bounds Rect, so after this line it holds the size of "AM" rather than
            // "5".
            amPmPaint.getTextBounds("AM", 0, 2, bounds)
            amPmLineHeight = bounds.height() * 1.35f

            // When no bundled icon exists, loads one from the network by the coin's market-cap id
            // and replaces both bitmaps once it arrives.
            if (coinIconId == 0) {
                val glide = GlideApp.with(applicationContext)
                glide.loadCoinIconByMarketCapId(settings.coin.coinMarketCapId)
                        .into(object : SimpleTarget<Drawable>(bounds.height(), bounds.height()) {
                            override fun onResourceReady(image: Drawable, transition: Transition<in Drawable>?) {

                                val bitmap = DrawableUtils.toBitmap(image)
                                val bounds = Rect()
                                digitalTextPaint.getTextBounds("5", 0, 1, bounds)

                                // Same scaling rule as the bundled icon, but based on the
                                // downloaded drawable's own intrinsic size.
                                val ratio = bounds.height().toFloat() / image.intrinsicHeight

                                val width = (image.intrinsicWidth * ratio).toInt()
                                coinIcon = Bitmap.createScaledBitmap(bitmap, width, bounds.height(), true)

                                val scaledWidth = (image.intrinsicWidth * ratio).toInt()
                                val scaledAmbient = Bitmap.createScaledBitmap(bitmap, scaledWidth, bounds.height(), true)
                                // The ambient copy is painted through a white SRC_IN filter, which
                                // keeps the icon's alpha shape but turns every visible pixel
                                // white.
                                coinIconAmbient = Bitmap.createBitmap(scaledAmbient.width, scaledAmbient.height, Bitmap.Config.ARGB_8888).also { out ->
                                    Canvas(out).drawBitmap(scaledAmbient, 0f, 0f, Paint().apply {
                                        colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                                    })
                                }
                            }

                        })
            }
        }

        /**
         * Builds the coloured background area: a quadrilateral from the top edge at 80% of the
         * width to the bottom edge at 20%, covering the right side of the screen. For width 400
         * the corners are (320,-1), (400,-1), (400,400), (80,400).
         */
        private fun createClipPath(width: Int, height: Int): Path {
            return Path().apply {
                // Starting one pixel above the top edge keeps the stroked outline in ambient mode
                // from drawing a visible line along the top.
                moveTo(width * 0.8f, -1f)
                lineTo(width.toFloat(), -1f)
                lineTo(width.toFloat(), height.toFloat())
                lineTo(width * 0.2f, height.toFloat())
                lineTo(width * 0.8f, -1f)
                close()
            }
        }

        private fun createFillPaint(color: Int): Paint {
            return Paint().apply {
                this.color = color
                isAntiAlias = true
                style = Paint.Style.FILL
            }
        }

        /**
         * Used as the ambient background, so only the outline of the diagonal shape is drawn;
         * anti-aliasing is off for ambient rendering.
         */
        private fun createStrokePaint(): Paint {
            return Paint().apply {
                color = Color.WHITE
                isAntiAlias = false
                strokeWidth = 1f
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.SQUARE
            }
        }

        /**
         * Every text paint uses the bundled Futura Medium asset font; this is loaded once per
         * paint in onCreate.
         */
        private fun createTextPaint(color: Int, textSize: Float): TextPaint {
            return TextPaint().apply {
                this.color = color
                this.typeface = Typeface.createFromAsset(assets, "fonts/futura_medium.ttf")
                isAntiAlias = true
                this.textSize = textSize
            }

        }

        /**
         * Positions are fractions of the screen size, so the layout scales to any square or round
         * display.
         */
        private fun layoutPositions(width: Int, height: Int, bitmap: Bitmap?, bitmap1: Bitmap?) {
            leftX = width * 0.15f
            textY = height * 0.3f
            priceX = width * 0.845f
            priceY = height * 0.85f
            // The icon's right edge sits at 82.5% of the width; its bottom edge sits on the time
            // baseline, because iconY subtracts the bitmap height from textY.
            iconX = width * 0.825f - (bitmap?.width ?: 0)
            iconY = textY - (bitmap?.height ?: 0)
        }

        /**
         * Stops pending ticks and the settings stream before the engine is torn down, so neither
         * can call back into it afterwards.
         */
        override fun onDestroy() {
            handler.removeMessages(MSG_UPDATE_TIME)
            settingsSubscription?.dispose()

            super.onDestroy()
        }

        /**
         * When the face becomes visible, reloads settings, refetches a stale price, re-syncs the
         * time zone and starts listening for settings changes. When it is hidden, it undoes the
         * receiver and the subscription.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                refreshSettings()
                if (shouldRefreshPrice()) {
                    fetchTicker()
                }

                registerTimeZoneReceiver()

                calendar.timeZone = TimeZone.getDefault()

                invalidate()

                // A new subscription is created each time the face becomes visible; the else
                // branch and onDestroy dispose it, so only one stays active.
                settingsSubscription = tickerWatchfaceStore.observeSettings
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            refreshSettings()
                            if (shouldRefreshPrice()) {
                                fetchTicker()
                            }
                        }
            } else {
                unregisterTimeZoneReceiver()
                settingsSubscription?.dispose()
            }

            // Whether the timer should be running depends on whether we're visible (as well as
            // whether we're in ambient mode), so we may need to start or stop the timer.
            scheduleUpdate()
        }

        /**
         * Settings are compared with !=, so equal settings change nothing; any difference clears
         * the price and rebuilds the background paint and coin icons.
         */
        private fun refreshSettings() {
            val newSettings = tickerWatchfaceStore.settings

            if (newSettings != settings) {
                settings = newSettings

                // Clearing the price shows "~" until the new coin or currency loads, and makes
                // shouldRefreshPrice return true unless a fetch is already running.
                price = null
                backgroundPaint = createFillPaint(settings.bgColor)

                loadCoinIcons(settings.coin.symbol, settings.coin.getIconRes(applicationContext))
            }

        }

        /**
         * A fetch is never started while one is running; otherwise it starts when no price exists
         * or the last success was more than ten minutes ago.
         */
        private fun shouldRefreshPrice(): Boolean {
            return when {
                loading -> false
                price == null -> true //we don't have a price, load it up
                SystemClock.elapsedRealtime() > lastFetchTime + TimeUnit.MINUTES.toMillis(10) -> true
                else -> false
            }
        }

        private fun registerTimeZoneReceiver() {
            if (receiverRegistered) {
                return
            }

            receiverRegistered = true
            val filter = IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
            this@TickerWatchFace.registerReceiver(timeZoneReceiver, filter)
        }

        private fun unregisterTimeZoneReceiver() {
            if (!receiverRegistered) {
                return
            }

            receiverRegistered = false
            this@TickerWatchFace.unregisterReceiver(timeZoneReceiver)
        }

        /**
         * Passes the screen's low-bit and burn-in capabilities to each complication drawable, so
         * they adapt their own ambient rendering.
         */
        override fun onPropertiesChanged(properties: Bundle) {
            super.onPropertiesChanged(properties)
            lowBitAmbient = properties.getBoolean("low_bit_ambient", false)
            burnInProtection = properties.getBoolean(
                    "burn_in_protection",
                    false
            )

            // Updates complications to properly render in ambient mode based on the
            // screen's capabilities.
            for (complicationId in complicationIds) {
                val complicationDrawable = complicationDrawables?.get(complicationId)
                complicationDrawable?.setLowBitAmbient(lowBitAmbient)
                complicationDrawable?.setBurnInProtection(burnInProtection)
            }
        }

        /**
         * Stores the newest data per slot; findTappedComplication and handleComplicationTap read
         * it from complicationData, and the drawable gets a copy for drawing.
         */
        override fun onComplicationDataUpdate(id: Int, data: ComplicationData) {
            Timber.d("onComplicationDataUpdate() id: $id")

            // Adds/updates active complication data in the array.
            complicationData?.put(id, data)

            // Updates correct ComplicationDrawable with updated data.
            val complicationDrawable = complicationDrawables?.get(id)
            complicationDrawable?.setComplicationData(data)

            invalidate()
        }

        /**
         * A completed tap outside any complication forces a price refresh; a tap on a complication
         * runs its action.
         */
        override fun onTapCommand(tapType: Int, x: Int, y: Int, eventTime: Long) {
            Timber.d("OnTapCommand()")
            when (tapType) {
                // tap type 2: a completed tap
                2 ->

                    when (val tappedComplicationId = findTappedComplication(x, y)) {
                        -1 -> fetchTicker()
                        else -> handleComplicationTap(tappedComplicationId)
                    }
            }
            invalidate()
        }

        /**
         * Returns the id of the first complication whose bounds contain the point, or -1 when none
         * do. Slots with no data, inactive data, zero-width bounds or one of the excluded type
         * codes are skipped.
         */
        private fun findTappedComplication(x: Int, y: Int): Int {
            var tappedComplicationId = -1
            val currentTimeMillis = System.currentTimeMillis()
            for (complicationId in complicationIds) {
                val complicationData = complicationData?.get(complicationId)
                if (complicationData != null &&
                        complicationData.isActive(currentTimeMillis) &&
                        complicationData.type != 8 &&
                        complicationData.type != 1  && complicationData.type != 2) {
                    val complicationDrawable = complicationDrawables?.get(complicationId)
                    val complicationBounds = complicationDrawable?.bounds
                    // Zero-width bounds, as before onSurfaceChanged has run layoutComplications,
                    // are logged and skipped instead of being hit-tested.
                    tappedComplicationId = if (complicationBounds?.let { it.width() > 0 } == true) {
                        when {
                            complicationBounds.contains(x, y) -> complicationId
                            else -> continue
                        }
                    } else {
                        Timber.w("Not a recognized complication id.")
                        continue
                    }
                    break
                }
            }
            return tappedComplicationId
        }

        /**
         * A complication's own tapAction takes priority; a cancelled PendingIntent is only logged.
         */
        private fun handleComplicationTap(complicationId: Int) {
            Timber.d("onComplicationTap()")
            val complicationData = complicationData?.get(complicationId) ?: return

            if (complicationData.tapAction != null) {
                try {
                    complicationData.tapAction.send()
                } catch (e: PendingIntent.CanceledException) {
                    Timber.e(e, "On complication tap action error.")
                }
                return
            }

            // For this type code, with no tapAction, opens the system helper activity that
            // requests complication permission for this watch face component.
            if (complicationData.type == 9) {

                val componentName = ComponentName(
                        applicationContext,
                        TickerWatchFace::class.java
                )

                val complicationHelperActivity =
                        ComplicationHelperActivity.createPermissionRequestHelperIntent(
                                applicationContext,
                                componentName
                        )

                this@TickerWatchFace.startActivity(complicationHelperActivity)
            }

        }

        override fun onTimeTick() {
            super.onTimeTick()
            invalidate()
        }

        /**
         * On low-bit screens, anti-aliasing of the time text is turned off in ambient mode and
         * back on when interactive; the other paints are not changed.
         */
        override fun onAmbientModeChanged(inAmbientMode: Boolean) {
            super.onAmbientModeChanged(inAmbientMode)
            if (lowBitAmbient) {
                val antiAlias = !inAmbientMode
                digitalTextPaint.isAntiAlias = antiAlias
            }

            // Leaving or entering ambient mode is also a point where a stale or missing price is
            // refetched.
            if (shouldRefreshPrice()) {
                fetchTicker()
            }

            invalidate()

            // Whether the timer should be running depends on whether we're visible (as well as
            // whether we're in ambient mode), so we may need to start or stop the timer.
            scheduleUpdate()
        }

        /**
         * Draw order: background, complications, unread marker, then time, icon and price, and
         * last the seconds ring. drawTimeAndPrice must come before drawSecondHand, because it
         * updates the calendar that drawSecondHand reads.
         */
        override fun onDraw(canvas: Canvas, bounds: Rect) {
            drawBackground(canvas)
            drawComplications(canvas, System.currentTimeMillis())
            drawUnreadIndicator(canvas)
            drawTimeAndPrice(canvas)
            drawSecondHand(canvas)
        }

        /**
         * Only drawn in interactive mode with showSeconds on; it starts at 12 o'clock (-90°) and
         * sweeps clockwise.
         */
        private fun drawSecondHand(canvas: Canvas) {
            if (!isInAmbientMode && settings.showSeconds) {
                val seconds = calendar[Calendar.SECOND]

                // 360/60 = 6 degrees per second: at 15 s the arc spans 90°, to 3 o'clock, and at
                // second 0 a full circle is drawn instead of nothing.
                val percentageSweep = 360 / 60

                val sweep = if (seconds == 0) 360F else seconds * percentageSweep.toFloat()

                canvas.drawArc(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat(), -90F, sweep, false, secondHandPaint)
            }

        }


        /**
         * Clears to black, then fills the diagonal shape with the settings colour, or only
         * outlines it in white in ambient mode.
         */
        private fun drawBackground(canvas: Canvas) {
            canvas.drawColor(Color.BLACK)
            canvas.drawPath(clipPath, if (isInAmbientMode) ambientBackgroundPaint else backgroundPaint)
        }

        private fun drawComplications(canvas: Canvas, currentTimeMillis: Long) {
            for (complicationId in complicationIds) {
                val complicationDrawable = complicationDrawables?.get(complicationId)
                complicationDrawable?.setInAmbientMode(isInAmbientMode)
                complicationDrawable?.draw(canvas, currentTimeMillis)
            }
        }

        /**
         * Hidden when unread display is turned off in settings or when there are no unread items.
         */
        private fun drawUnreadIndicator(canvas: Canvas) {
            if (!settings.showUnread || unreadCount <= 0) {
                return //bail, don't draw the indicator
            }

            val centerX = (canvas.width / 2).toFloat()
            // The indicator is centred 20 px above the bottom edge: an 8 px ring always, plus a 4
            // px filled dot only when isInAmbientMode is false.
            val centerY = (canvas.height - 20).toFloat()

            canvas.drawCircle(centerX, centerY, 8f, unreadRingPaint)

            if (!isInAmbientMode) {
                canvas.drawCircle(centerX, centerY, 4f, unreadDotPaint)
            }
        }

        /**
         * Draws the time at leftX/textY, the AM/PM label below it in 12-hour mode, then the coin
         * or refresh icon and the right-aligned price.
         */
        private fun drawTimeAndPrice(canvas: Canvas) {
            val now = calendar
            //update calendar
            now.timeInMillis = System.currentTimeMillis()

            val text: String
            if (settings.hourMode24) {
                text = String.format(
                        Locale.getDefault(),
                        "%02d:%02d",
                        now[Calendar.HOUR_OF_DAY],
                        now[Calendar.MINUTE]
                )
            } else {
                // The label sits amPmLineHeight below the time baseline, left-aligned with the
                // time.
                canvas.drawText(if (now[Calendar.AM_PM] == Calendar.AM) "AM" else "PM", leftX, textY + amPmLineHeight, amPmPaint)

                text = String.format(
                        Locale.getDefault(),
                        "%02d:%02d",
                        if (now[Calendar.HOUR] == 0) 12 else now[Calendar.HOUR],
                        now[Calendar.MINUTE]
                )
            }
            canvas.drawText(text, leftX, textY, digitalTextPaint)

            if (loading) {
                // While a fetch is running, the refresh icon replaces the coin icon in both
                // ambient and interactive modes.
                canvas.drawBitmap(refreshIcon, iconX, iconY, digitalTextPaint)
            } else {
                canvas.drawBitmap(if (isInAmbientMode) coinIconAmbient else coinIcon, iconX, iconY, digitalTextPaint)
            }

            val priceText = price?.let { price ->
                if (settings.currency == Currency.SAT) {
                    settings.currencySymbol + price.toInt().toString()
                } else {
                    settings.currencySymbol + price.formatDecimal(PairSymbolFormatter.decimalPlacesFor(price))
                }
            } ?: "~"

            // Text size steps down with length: up to 8 characters uses the big size, 9–10 uses
            // medium, longer uses small; for example "$12345.67" has 9 characters and gets medium.
            when {
                priceText.length <= 8 -> priceTextPaint.textSize = priceTextSizes[0]
                priceText.length <= 10 -> priceTextPaint.textSize = priceTextSizes[1]
                else -> priceTextPaint.textSize = priceTextSizes[2]
            }


            canvas.drawText(priceText, priceX, priceY, priceTextPaint)
        }


        /**
         * The count is always stored, but a redraw is only requested when the indicator can be
         * shown.
         */
        override fun onUnreadCountChanged(count: Int) {
            unreadCount = count
            if (settings.showUnread) {
                invalidate()
            }
        }

        /**
         * Starts the [.handler] timer if it should be running and isn't currently
         * or stops it if it shouldn't be running but currently is.
         */
        private fun scheduleUpdate() {
            // Removing first ensures that repeated calls never start a second, parallel tick
            // chain.
            handler.removeMessages(MSG_UPDATE_TIME)
            if (shouldDraw()) {
                handler.sendEmptyMessage(MSG_UPDATE_TIME)
            }
        }

        /**
         * Returns whether the watch face should be redrawn at the edge of a second,
         * which occurs if it is visible and not in ambient mode.
         */
        private fun shouldDraw(): Boolean {
            return isVisible && !isInAmbientMode
        }

        /**
         * Handle updating the time periodically in interactive mode.
         */
        fun onTick() {
            invalidate()
            if (shouldDraw()) {
                val timeMs = System.currentTimeMillis()
                val delayMs = tickIntervalMillis - timeMs % tickIntervalMillis
                handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs)
            }
        }

        /**
         * Captures the settings at request time; if they changed before the result arrives, the
         * result is dropped and a new fetch starts for the current settings.
         */
        private fun fetchTicker() {
            loading = true
            val requestedSettings = settings

            tickerRepo.getTicker(settings.coin.coinMarketCapId, settings.currency, settings.exchange)
                    .compose(AppSchedulers.applySchedulers())
                    .subscribe({ ticker ->
                        loading = false
                        if (requestedSettings != settings) {
                            fetchTicker()
                        } else {
                            // Only a successful, still-relevant result updates lastFetchTime, so a
                            // failed fetch leaves the price due for refresh.
                            lastFetchTime = SystemClock.elapsedRealtime()

                            price = ticker.price
                            invalidate()
                        }
                    }, { e ->
                        run {
                            // On error, the old price, or "~", stays on screen, and the redraw
                            // replaces the refresh icon with the coin icon.
                            loading = false
                            Timber.e(e, "failed to retrieve ticker in watchface")
                            invalidate()
                        }
                    })
        }
    }
}
