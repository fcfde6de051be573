package com.renterex.cryptowatch

import android.app.Activity
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.support.wearable.watchface.CanvasWatchFaceService
import com.renterex.cryptowatch.feature.tickerlistwatchface.SelectTickerActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSurfaceView

/** Creates a watch face's engine and gives it a visible square surface of the size in px, as the watch does. */
fun <E : CanvasWatchFaceService.Engine> startFace(face: Class<out CanvasWatchFaceService>, size: Int): E {
    @Suppress("UNCHECKED_CAST")
    val engine = Robolectric.buildService(face).create().get().onCreateEngine() as E
    val holder = object : ShadowSurfaceView.FakeSurfaceHolder() {
        override fun getSurfaceFrame() = Rect(0, 0, size, size)
    }
    engine.onCreate(holder)
    engine.onSurfaceChanged(holder, 0, size, size)
    engine.onVisibilityChanged(true)
    settle()
    return engine
}

/**
 * Picks the coin (none when the caller preselected it), currency and exchange in the ticker picker
 * the caller started, and hands its result back, as the system does.
 */
fun pickTicker(caller: Activity, coin: String?, currency: String, exchange: String) {
    val request = shadowOf(caller).nextStartedActivityForResult
    val picker = Robolectric.buildActivity(SelectTickerActivity::class.java, request.intent).setup().get()
    settle()
    val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
    coin?.let { list.clickRow(it) }
    list.clickRow(currency)
    list.clickRow(exchange)
    shadowOf(caller).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    settle()
}
