/*
 * Looks up the five views of a ticker row once from the given container and keeps them as
 * read-only properties beside the container itself.
 */
package com.renterex.cryptowatch.feature.tickerlistwatchface

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R

/** The views of one ticker list row (layout tickerlist_row). */
class TickerRowHolder(val container: View) {
    val symbol: TextView = container.findViewById(R.id.text_symbol)
    val price: TextView = container.findViewById(R.id.text_price)
    val trend: TextView = container.findViewById(R.id.text_trend)
    val coinIcon: ImageView = container.findViewById(R.id.image_coin)
    val indicator: ImageView = container.findViewById(R.id.image_trend)
}
