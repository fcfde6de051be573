/*
 * Brings the watch up as one node of a shared data layer, polls until a node offering
 * portfolio_provider is reachable, then starts the portfolio screen and records what it shows. The
 * caller must give the address property; the node id is fixed here.
 */
package com.renterex.cryptowatch

import android.view.View
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.DataLayer
import com.google.android.gms.wearable.Wearable
import com.renterex.cryptowatch.feature.portfolio.PortfolioActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The watch's half of the linked start (see README): the watch app on the data layer at
 * -Dcryptowatch.dataLayerAddress waits for the phone, then shows PortfolioActivity with the
 * phone's portfolio. Saves target/watch-linked.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class StartLinkedWatch {
    @Test
    fun start() {
        requireNotNull(System.getProperty(DataLayer.ADDRESS_PROPERTY)) { "give -D${DataLayer.ADDRESS_PROPERTY}=127.0.0.1:<port>" }
        System.setProperty(DataLayer.NODE_ID_PROPERTY, "watch")
        val app = RuntimeEnvironment.getApplication()
        DataLayer.start(app)
        // The wait is capped at 600,000 ms, ten minutes, with a poll every 200 ms; past that,
        // check fails the run.
        val end = System.currentTimeMillis() + 600_000
        while (Wearable.getCapabilityClient(app).getCapability("portfolio_provider", CapabilityClient.FILTER_REACHABLE).result.nodes.isEmpty()) {
            check(System.currentTimeMillis() < end) { "No phone joined the data layer" }
            Thread.sleep(200)
        }
        val activity = Robolectric.buildActivity(PortfolioActivity::class.java).setup().get()
        // Up to ten settle rounds, skipped once the content view is visible, so a slow reply still
        // gets time while a quick one ends early.
        repeat(10) { if (activity.findViewById<View>(R.id.content).visibility != View.VISIBLE) settle() }
        println("Watch: " + shownTexts(activity.window.decorView).joinToString(" | "))
        activity.window.decorView.savePng("target/watch-linked.png")
        DataLayer.disconnectAll()
    }
}
