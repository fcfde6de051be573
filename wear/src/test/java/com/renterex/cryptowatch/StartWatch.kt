package com.renterex.cryptowatch

import com.renterex.cryptowatch.feature.coinmarketcap.CoinMarketCapActivity
import com.renterex.cryptowatch.shared.di.HttpModuleDefinition
import exchanges.ExchangeServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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
            println(shownTexts(screen).joinToString(" | "))
            screen.savePng("target/watch-start.png")
        } finally {
            server.close()
        }
    }
}
