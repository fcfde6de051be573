package com.renterex.cryptowatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renterex.cryptowatch.feature.coinmarketcap.CoinMarketCapActivity
import com.renterex.cryptowatch.shared.di.HttpModuleDefinition
import exchanges.ExchangeServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * Starts the watch app as a user would open it (run with -Dtest=StartWatch): the exchange stand-in
 * server, then CoinMarketCapActivity on a round watch screen. Prints the texts on screen and saves
 * target/watch-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class StartWatch {
    @Test
    fun start() {
        val server = ExchangeServer.start(Paths.get("../stubs/market.json"))
        try {
            System.setProperty(HttpModuleDefinition.EXCHANGE_URL_PROPERTY, server.baseUrl())
            val screen = Robolectric.buildActivity(CoinMarketCapActivity::class.java).setup().get().window.decorView
            settle()
            println(shown(screen).joinToString(" | "))
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            File("target/watch-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved target/watch-start.png")
        } finally {
            server.close()
        }
    }

    private fun shown(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
