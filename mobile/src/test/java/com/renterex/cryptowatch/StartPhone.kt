/*
 * Opens MainActivity against a local exchange server and a firestore file, waits for it to load,
 * then prints the texts of the activity and of any dialog. The activity is drawn into a bitmap
 * with the latest dialog drawn centred on top, and the bitmap is written as a PNG; the server is
 * closed even if a step fails.
 */
package com.renterex.cryptowatch

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renterex.cryptowatch.features.main.MainActivity
import com.renterex.cryptowatch.shared.di.HttpModuleDefinition
import exchanges.ExchangeServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Paths

/**
 * Starts the phone app as a user would open it (run with -Dtest=StartPhone): the exchange stand-in
 * server, then MainActivity. Prints the texts on screen and saves target/phone-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartPhone {
    @Test
    fun start() {
        val server = ExchangeServer.start(Paths.get("../stubs/market.json"))
        try {
            System.setProperty(HttpModuleDefinition.EXCHANGE_URL_PROPERTY, server.baseUrl())
            System.setProperty("cryptowatch.firestoreFile", "../stubs/firestore.json")
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Twenty passes of draining the main looper and sleeping 100 ms give background work
            // about two seconds to post its results.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            // listOfNotNull drops the dialog entry when none is shown, so the activity's view is
            // always first.
            val screens = listOfNotNull(activity.window.decorView, (ShadowDialog.getLatestDialog() as Dialog?)?.window?.decorView)
            screens.forEach { println(shownTexts(it).joinToString(" | ")) }
            val main = screens.first()
            val bitmap = Bitmap.createBitmap(main.width, main.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            main.draw(canvas)
            screens.drop(1).forEach { dialog ->
                canvas.save()
                // Centres the dialog: at w360dp-h640dp and xhdpi the screen is 720 × 1280 px, so a
                // 600 px wide dialog moves (720 − 600) / 2 = 60 px right; the restore below undoes
                // the shift before the next dialog.
                canvas.translate((main.width - dialog.width) / 2f, (main.height - dialog.height) / 2f)
                dialog.draw(canvas)
                canvas.restore()
            }
            File("target/phone-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved target/phone-start.png")
        } finally {
            server.close()
        }
    }
}
