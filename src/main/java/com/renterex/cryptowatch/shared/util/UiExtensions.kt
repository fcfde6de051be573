package com.renterex.cryptowatch.shared.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renterex.cryptowatch.shared.GlideRequests
import com.renterex.cryptowatch.shared.R
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import java.text.NumberFormat
import java.util.Locale
import org.b.a_2.a_3
import org.b.f.b_2
import org.koin.KoinContext

fun Double.formatDecimal(decimals: Int): String {
    // For decimals = 2 the pattern is "%.2f", so 3.14159 becomes "3.14".
    return String.format("%." + decimals + "f", this, Locale.getDefault())
}

fun Double.formatNumber(): String {
    return NumberFormat.getInstance().format(this)
}

fun ViewGroup.inflateView(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun View.setVisibleOrInvisible(state: Boolean) {
    visibility = if (state) View.VISIBLE else View.INVISIBLE
}

fun View.setVisibleOrGone(state: Boolean) {
    visibility = if (state) View.VISIBLE else View.GONE
}

fun View.show() = setVisibleOrInvisible(true)

/**
 * hide() sets GONE, not INVISIBLE, so the view also gives up its layout space. show() only ever
 * sets VISIBLE.
 */
fun View.hide() = setVisibleOrGone(false)

fun GlideRequests.loadCoinIconByMarketCapId(coinMarketCapId: String) =
        load("https://assets.example/static/img/coins/$coinMarketCapId.png")
                .placeholder(R.drawable.generic_coin)

/**
 * A known CoinType uses its own logo. Any other id falls back to the remote image, with the
 * generic placeholder.
 */
fun GlideRequests.loadCoinIcon(coin: SelectableCoin, context: Context) =
        CoinType.findByMarketCapId(coin.coinMarketCapId)?.let {
            load(it.logo(context))
        } ?: loadCoinIconByMarketCapId(coin.coinMarketCapId)

val a_3.koin: KoinContext
    get() = b_2.b_4.a() as KoinContext
