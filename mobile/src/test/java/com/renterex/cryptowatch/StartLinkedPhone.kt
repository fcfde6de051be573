/*
 * Runs the phone app against a local exchange server and a live data layer so a watch can pair
 * with it. It requires the data-layer address property, names this node "phone", stores one
 * portfolio entry, builds MainActivity, then starts the data layer, prints the screen's texts and
 * saves a PNG. It then pumps the main looper until the loop's exit condition holds or ten minutes
 * pass, and the data layer and server are shut down in every case.
 */
package com.renterex.cryptowatch

import com.google.android.gms.wearable.DataLayer
import com.google.android.gms.wearable.Wearable
import com.renterex.cryptowatch.features.main.MainActivity
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.di.HttpModuleDefinition
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import exchanges.ExchangeServer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.file.Paths

/**
 * The phone's half of the linked start (see README): the phone app with half a bitcoin in its
 * portfolio, on the data layer at -Dcryptowatch.dataLayerAddress; it answers the watch until the
 * watch has come and gone. Saves target/phone-linked.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartLinkedPhone {
    @Test
    fun start() {
        requireNotNull(System.getProperty(DataLayer.ADDRESS_PROPERTY)) { "give -D${DataLayer.ADDRESS_PROPERTY}=127.0.0.1:<port>" }
        System.setProperty(DataLayer.NODE_ID_PROPERTY, "phone")
        val server = ExchangeServer.start(Paths.get("../stubs/market.json"))
        try {
            System.setProperty(HttpModuleDefinition.EXCHANGE_URL_PROPERTY, server.baseUrl())
            val app = RuntimeEnvironment.getApplication()
            val dao = StandAloneContext.koinContext.get<CryptoWatchDatabase>().portfolioDao()
            // Stored on the io scheduler and awaited, so the entry is in the database before
            // MainActivity is built.
            Completable.fromAction { dao.update(PortfolioEntry("bitcoin", "Bitcoin", "BTC", 0.5, Exchange.CoinMarketCap, Currency.USD, 0.0, 0)) }
                    .subscribeOn(Schedulers.io()).blockingAwait()
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
            DataLayer.start(app)
            settle()
            println("Phone: " + shownTexts(screen).joinToString(" | "))
            screen.savePng("target/phone-linked.png")
            val end = System.currentTimeMillis() + 600_000
            // The loop goes on while no node has been seen yet or one is still connected: once
            // nodesSeen is non-empty and connectedNodes is empty it ends, and 600_000 ms caps the
            // wait at ten minutes.
            while (System.currentTimeMillis() < end && (DataLayer.nodesSeen().isEmpty() || Wearable.getNodeClient(app).connectedNodes.result.isNotEmpty())) {
                // Draining the main looper on each pass lets queued UI and data-layer callbacks
                // run while the test thread waits.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            DataLayer.disconnectAll()
            server.close()
        }
    }
}
