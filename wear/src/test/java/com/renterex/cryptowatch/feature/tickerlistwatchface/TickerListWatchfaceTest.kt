/*
 * Runs the ticker-list watch face engine under Robolectric's native graphics, draws frames into a
 * 340-pixel bitmap, and reads back the texts of the visible rows followed by the page indicator.
 * Rows come from one of three places: the face's defaults, the configuration activity's add, edit
 * and delete actions, or entries written straight into TickerListWatchfaceStore before the engine
 * starts. Page changes go through onTapCommand at the centre of an arrow view, so the layout from
 * the last drawn frame decides where a tap lands.
 */
package com.renterex.cryptowatch.feature.tickerlistwatchface

import com.renterex.cryptowatch.pickTicker
import com.renterex.cryptowatch.startFace
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.support.wearable.watchface.CanvasWatchFaceService
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.rows
import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceStore
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.texts
import org.junit.Assert.assertEquals
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class TickerListWatchfaceTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()
    }

    /**
     * Set by startFace and read by every helper, so each test has to start the face before it
     * draws or taps.
     */
    private lateinit var engine: TickerListWatchface.WatchFaceEngine

    /** Creates the face's engine and gives it a visible surface, as the watch does. */
    private fun startFace() {
        engine = startFace(TickerListWatchface::class.java, 340)
    }

    /** The face's view tree, which it lays out and draws itself on each frame. */
    private fun face() = engine.javaClass.getDeclaredField("layout").apply { isAccessible = true }.get(engine) as View

    /** Draws a frame as the watch asks for one; returns the rows it shows, then the page indicator. */
    private fun frame(png: String? = null): List<List<String>> {
        // The bitmap is the same 340 size given to startFace, so view coordinates and bitmap
        // pixels line up.
        val bitmap = Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888)
        engine.onDraw(Canvas(bitmap), Rect(0, 0, 340, 340))
        // A PNG is written under target/ only when a name is given; it has no effect on the
        // returned texts.
        png?.let { name -> File("target/$name").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val face = face()
        val container = face.findViewById<android.view.ViewGroup>(R.id.ticker_container)
        // Hidden rows are dropped, so a page with fewer entries lists only the rows it fills; the
        // indicator texts are always the last element.
        return (0 until container.childCount).map { container.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.map { texts(it) } +
                listOf(texts(face.findViewById(R.id.text_page_indicator)))
    }

    private fun tapOn(viewId: Int) {
        // Takes the hit rectangle from the layout of the last drawn frame, so a frame must be
        // drawn before tapping, as each test here does.
        val hit = Rect().also { face().findViewById<View>(viewId).getHitRect(it) }
        engine.onTapCommand(CanvasWatchFaceService.TAP_TYPE_TAP, hit.centerX(), hit.centerY(), 0)
        settle()
    }

    @Test
    fun withNothingConfiguredTheFaceShowsTheFourDefaultRows() {
        startFace()
        // All four default rows fit on one page, hence "1 of 1".
        assertEquals(listOf(listOf("BTC", "$40000", "2.50%"), listOf("ETH", "$2200.00", "-1.50%"), listOf("LTC", "$70.000", "-0.80%"),
                listOf("NEO", "$11.000", "1.90%"), listOf("1 of 1")), frame("ticker-list-watchface.png"))
    }

    @Test
    fun rowsAddedEditedAndDeletedInTheConfigurationShowOnTheFace() {
        startFace()
        val config = Robolectric.buildActivity(TickerListWatchfaceConfigActivity::class.java).setup().get()
        // Seven entries are added in this order. The first page shows five rows (BTC to DASH),
        // which leaves NEO and ZEC for page two.
        for (coin in listOf("Bitcoin", "Ethereum", "Ripple", "Litecoin", "Dash", "NEO", "Zcash")) {
            config.findViewById<View>(R.id.image_add_entry).performClick()
            pickTicker(config, coin, "$  USD", "CoinMarketCap")
        }
        val pages = frame()
        // dropLast(1) removes the indicator, and it[0] keeps only each row's symbol.
        assertEquals(listOf("BTC", "ETH", "XRP", "LTC", "DASH"), pages.dropLast(1).map { it[0] })
        assertEquals(listOf("1 of 2"), pages.last())
        tapOn(R.id.image_arrow_right)
        assertEquals(listOf(listOf("NEO", "$11.000", "1.90%"), listOf("ZEC", "$25.000", "-4.00%"), listOf("2 of 2")), frame())
        // Goes back to page one before editing, so the final frame reads the first page.
        tapOn(R.id.image_arrow_left)

        val list = config.findViewById<RecyclerView>(R.id.recycler_view)
        // Row 1 is Ethereum. pickTicker gets null for the coin, so only the currency and exchange
        // are picked again.
        list.rows()[1].performClick()
        pickTicker(config, null, "€  EUR", "CoinMarketCap")
        // Deleting row 0 (Bitcoin) moves Ethereum, now in EUR, to the top, with Ripple after it.
        list.rows()[0].findViewById<View>(R.id.button_delete).performClick()
        settle()
        // €2024.00 is the 2200 dollar Ethereum price times 0.92, the same figure the single-ticker
        // face test expects.
        assertEquals(listOf(listOf("ETH", "€2024.00", "-1.50%"), listOf("XRP", "$0.60000", "1.10%")), frame().take(2))
    }

    @Test
    fun aRowWhoseTickerFailsShowsNoPriceWhileTheOthersLoad() {
        val store = StandAloneContext.koinContext.get<TickerListWatchfaceStore>()
        // Entries go straight into the store before the engine starts, so the face has them from
        // its first load.
        store.addTickerListEntry(TickerListWatchfaceEntry(CoinType.Bitcoin.toSelectableCoin(), Exchange.CoinMarketCap, Currency.USD)).blockingGet()
        store.addTickerListEntry(TickerListWatchfaceEntry(CoinType.Doge.toSelectableCoin(), Exchange.CoinMarketCap, Currency.USD)).blockingGet()
        startFace()
        // Doge's row keeps the "$-" and "-%" placeholders, while Bitcoin on the same page still
        // shows its price.
        assertEquals(listOf(listOf("BTC", "$40000", "2.50%"), listOf("DOGE", "$-", "-%"), listOf("1 of 1")), frame())
    }
}
