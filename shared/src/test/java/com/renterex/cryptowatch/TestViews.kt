package com.renterex.cryptowatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Lets background work finish and its results reach the main thread. */
fun settle() = repeat(40) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(20)
}

/** Every text a view shows, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

/** The texts a user sees on the screen, in layout order: shown and given room to show. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() && view.width > 0 -> listOf(view.text.toString())
    else -> emptyList()
}

/** Draws the view into a PNG file. */
fun View.savePng(path: String) {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    java.io.File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Saved $path")
}

/** Lays the list out on a phone-sized area and returns the rows it shows. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return (0 until childCount).map { getChildAt(it) }
}

/** Picks the spinner item showing the label, as a user does. */
fun Spinner.pick(label: String) {
    setSelection((0 until adapter.count).first { texts(adapter.getView(it, null, this)).contains(label) })
    settle()
}

/** Scrolls the list to the row at the position and taps it, as a user does. */
fun RecyclerView.clickRow(position: Int) {
    scrollToPosition(position)
    rows()
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    settle()
}

/** Taps the first list row showing the label. */
fun RecyclerView.clickRow(label: String) = clickRow((0 until adapter!!.itemCount).first { position ->
    val holder = adapter!!.createViewHolder(this, adapter!!.getItemViewType(position))
    adapter!!.bindViewHolder(holder, position)
    texts(holder.itemView).any { it.trim() == label }
})

/**
 * A test class's exchange stand-in server; the apps' requests go to it. It serves the project's
 * market file, or with copy a temporary copy of it that the tests may change.
 */
class ExchangeServerRule(copy: Boolean = false) : org.junit.rules.ExternalResource() {
    val market: java.io.File = java.io.File("../stubs/market.json").let { original ->
        if (!copy) original else java.io.File.createTempFile("market", ".json").apply { writeText(original.readText()) }
    }
    lateinit var server: exchanges.ExchangeServer

    override fun before() {
        server = exchanges.ExchangeServer.start(market.toPath())
        System.setProperty(com.renterex.cryptowatch.shared.di.HttpModuleDefinition.EXCHANGE_URL_PROPERTY, server.baseUrl())
    }

    override fun after() = server.close()
}
