/*
 * Checks the single-ticker watch face. Its engine draws into a recording Canvas, and the tests
 * read the strings drawn and the colour of the last filled path. The configuration activity starts
 * one selection screen per setting. The test opens each started Intent itself, clicks a row, and
 * then draws a fresh frame to see the change. A final test writes the store directly and checks
 * that picking a currency the chosen exchange lacks switches the exchange to CoinMarketCap and
 * shows a toast.
 */
package com.renterex.cryptowatch.feature.watchface

import com.renterex.cryptowatch.startFace
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.clickRow
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class TickerWatchFaceTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()
    }

    /** A frame as the watch shows it: the texts drawn and the colour of the background shape. */
    private class Frame(val bitmap: Bitmap) : Canvas(bitmap) {
        val texts = mutableListOf<String>()
        /**
         * Holds the colour of the last drawPath call. The tests treat it as the background shape,
         * so any path drawn after that shape in a frame would replace it.
         */
        var background = 0

        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts += text
            super.drawText(text, x, y, paint)
        }

        override fun drawPath(path: Path, paint: Paint) {
            background = paint.color
            super.drawPath(path, paint)
        }
    }

    /**
     * A 320-pixel surface, matching the bitmap and bounds that frame() uses.
     */
    private fun startFace(): TickerWatchFace.Engine = startFace(TickerWatchFace::class.java, 320)

    /**
     * Each call makes a new Frame, so no texts from earlier frames carry over.
     */
    private fun TickerWatchFace.Engine.frame() = Frame(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)).also { onDraw(it, Rect(0, 0, 320, 320)) }

    private inline fun <reified T : Activity> open(intent: Intent?): T {
        // Checks that the started Intent targets the expected screen before building it; a null
        // Intent or component fails through !!.
        assertEquals(T::class.java.name, intent!!.component!!.className)
        // The screen is built from the very Intent the configuration activity started, so any
        // extras in it arrive as they would on the watch.
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { settle() }
    }

    @Test
    fun theFaceDrawsTheTimeAndTheConfiguredPrice() {
        val frame = startFace().frame()
        File("target/ticker-watchface.png").outputStream().use { frame.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // texts[0] must be a 24-hour time such as 09:05 or 23:59; on failure the message lists
        // every text drawn.
        assertTrue(frame.texts.toString(), frame.texts[0].matches(Regex("([01]\\d|2[0-3]):[0-5]\\d")))
        assertEquals("$40000", frame.texts.last())
        // No configuration has been written yet, so this is the colour the face uses for its shape
        // by default.
        assertEquals(Color.parseColor("#F6A623"), frame.background)
    }

    @Test
    fun theConfigurationScreensChangeWhatTheNextFrameShows() {
        val engine = startFace()
        val config = Robolectric.buildActivity(TickerWatchfaceConfigActivity::class.java).setup().get()

        // Each picker button starts a selection activity. The test takes it from
        // nextStartedActivity, opens it, and clicks a row, which stores the choice the face reads
        // on its next frame.
        config.findViewById<View>(R.id.coin_picker_button).performClick()
        open<CoinSelectionActivity>(shadowOf(config).nextStartedActivity).findViewById<RecyclerView>(R.id.wearable_recycler_view).clickRow("Ethereum")
        config.findViewById<View>(R.id.currency_picker_button).performClick()
        open<CurrencySelectionActivity>(shadowOf(config).nextStartedActivity).findViewById<RecyclerView>(R.id.wearable_recycler_view).clickRow("€  EUR")
        config.findViewById<View>(R.id.exchange_picker_button).performClick()
        open<ExchangeSelectionActivity>(shadowOf(config).nextStartedActivity).findViewById<RecyclerView>(R.id.wearable_recycler_view).clickRow("Kraken")
        config.findViewById<View>(R.id.color_picker_button).performClick()
        // The colour row is picked by its position, 4, rather than by a label; its colour is the
        // one checked below.
        open<ColorSelectionActivity>(shadowOf(config).nextStartedActivity).findViewById<RecyclerView>(R.id.wearable_recycler_view).clickRow(4)
        // One click flips the face from the 24-hour time seen in the first test to 12-hour time.
        config.findViewById<View>(R.id.hour_mode_switch).performClick()
        settle()

        val frame = engine.frame()
        // ETH at $2200 in EUR (0.92) on Kraken; 12-hour time with its AM/PM line
        assertEquals("€2024.00", frame.texts.last())
        assertEquals(Color.parseColor("#F44336"), frame.background)
        // In 12-hour mode the AM/PM line is drawn first and the time second, from 01:00 to 12:59.
        assertTrue(frame.texts.toString(), frame.texts[0] == "AM" || frame.texts[0] == "PM")
        assertTrue(frame.texts[1].matches(Regex("(0[1-9]|1[0-2]):[0-5]\\d")))
    }

    @Test
    fun aCurrencyTheExchangeDoesNotListFallsBackToCoinMarketCap() {
        val store = StandAloneContext.koinContext.get<TickerWatchfaceStore>()
        // Ethereum in EUR on Kraken is written straight to the store, without going through the
        // configuration screen.
        store.settings = store.settings.copy(coin = CoinType.Ethereum.toSelectableCoin(), currency = Currency.EUR, exchange = Exchange.Kraken)
        val screen = Robolectric.buildActivity(CurrencySelectionActivity::class.java).setup().get()
        // Kraken does not list BRL, so choosing it must change the exchange to CoinMarketCap along
        // with the currency and show the not-available toast.
        screen.findViewById<RecyclerView>(R.id.wearable_recycler_view).clickRow("R$  BRL")
        assertEquals(Currency.BRL, store.settings.currency)
        assertEquals(Exchange.CoinMarketCap, store.settings.exchange)
        assertEquals(screen.getString(R.string.exchange_not_available_toast), ShadowToast.getTextOfLatestToast())
    }
}
