/*
 * Extensions for number formatting, view inflation and visibility, and coin icon loading through
 * Glide. There is also an accessor for the standalone Koin context. Plain function forms of some
 * extensions get distinct JVM names, so Java callers can use them.
 */
package com.renterex.cryptowatch.shared.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renterex.cryptowatch.shared.GlideRequestManager
import com.renterex.cryptowatch.shared.R
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import java.text.NumberFormat
import java.util.Locale
import org.koin.Koin
import org.koin.standalone.StandAloneContext
import org.koin.KoinContext

fun Double.formatDecimal(decimals: Int): String {
    // The decimals count is spliced into the pattern, so 2 gives "%.2f" and 3.14159 becomes
    // "3.14".
    return String.format("%." + decimals + "f", this, Locale.getDefault())
}

fun Double.formatNumber(): String {
    // Uses the default locale's grouping and separators, so 1234567.0 becomes "1,234,567" under US
    // English.
    return NumberFormat.getInstance().format(this)
}

/**
 * The group supplies the layout params, but the view is attached only when attachToRoot is true.
 * In that case the group itself is returned rather than the inflated view.
 */
fun ViewGroup.inflateView(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/** The group's child views, in order. */
val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

/**
 * INVISIBLE keeps the view's space in the layout, while GONE below removes it.
 */
fun View.setVisibleOrInvisible(state: Boolean) {
    visibility = if (state) View.VISIBLE else View.INVISIBLE
}

fun View.setVisibleOrGone(state: Boolean) {
    visibility = if (state) View.VISIBLE else View.GONE
}

fun View.show() = setVisibleOrInvisible(true)

/**
 * hide uses GONE, so the view also gives up its layout space.
 */
fun View.hide() = setVisibleOrGone(false)

fun GlideRequestManager.loadCoinIconByMarketCapId(coinMarketCapId: String) =
        load("https://assets.example/static/img/coins/$coinMarketCapId.png")
                .placeholder(R.drawable.generic_coin)

/**
 * A bundled drawable is used when CoinType knows the id; otherwise the remote icon is loaded.
 */
fun GlideRequestManager.loadCoinIcon(coin: SelectableCoin, context: Context) =
        CoinType.findByCoinMarketCapId(coin.coinMarketCapId)?.let {
            load(it.getIconId(context))
        } ?: loadCoinIconByMarketCapId(coin.coinMarketCapId)

val Koin.Companion.koin: KoinContext
    get() = StandAloneContext.koinContext

// Function forms of the extensions above, as some callers write them
@JvmName("formatDecimalOf")
fun formatDecimal(value: Double, decimals: Int) = value.formatDecimal(decimals)

/**
 * These wrappers need their own JVM names, because each would compile to the same static signature
 * as its extension.
 */
@JvmName("formatNumberOf")
fun formatNumber(value: Double) = value.formatNumber()

@JvmName("setVisibleOrGoneOf")
fun setVisibleOrGone(view: View, state: Boolean) = view.setVisibleOrGone(state)
