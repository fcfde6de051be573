/*
 * Supplies a Wear OS complication that shows the portfolio's value. On each update request it
 * fetches the portfolio from the repository on the app schedulers and computes amountBtc × price.
 * Short-text slots get a compact form and all other types get two decimals. The result is pushed
 * with icons and a tap action that opens the portfolio screen. Each successful text is also kept
 * in a companion field, so a later failed fetch can still show it.
 */
package com.renterex.cryptowatch.feature.complication

import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.ComplicationManager
import android.support.wearable.complications.ComplicationProviderService
import android.support.wearable.complications.ComplicationText
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.feature.complication.portfolio.PortfolioComplicationStorage
import com.renterex.cryptowatch.feature.portfolio.PortfolioActivity
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers
import com.renterex.cryptowatch.extensions.setTextForType
import org.koin.android.ext.android.inject
import java.util.Locale
import kotlin.math.min

@TargetApi(Build.VERSION_CODES.M)
class PortfolioComplicationService : ComplicationProviderService() {

    private val portfolioRepo by inject<PortfolioRepository>()
    private val portfolioStorage by inject<PortfolioComplicationStorage>()

    @TargetApi(Build.VERSION_CODES.N_MR1)
    override fun onComplicationUpdate(complicationId: Int, type: Int, complicationManager: ComplicationManager) {
        portfolioRepo.getPortfolio()
            .compose(AppSchedulers.applySchedulers())
            .subscribe({ msg ->
                val hideSymbol = portfolioStorage.shouldHideSymbol(complicationId)
                // The symbol is left out when the storage marks this complication id as hidden, so
                // only the number is shown.
                val symbol = if (hideSymbol) "" else msg.currency.getSymbol()
                val text = when (type) {
                    ComplicationData.TYPE_SHORT_TEXT -> formatCompact(
                        msg.amountBtc * msg.price,
                        symbol
                    )
                    else -> formatFixed(msg.amountBtc * msg.price, symbol)
                }
                // The value lives in the companion object, so one value is shared by every
                // complication id and service instance in the process.
                lastValue = text
                buildComplication(type, text, complicationManager, complicationId)
            }, {
                // On failure, show the last known value if there is one
                val text = lastValue ?: "n/a"
                // Before any success in this process, the failure path shows "n/a".
                buildComplication(type, text, complicationManager, complicationId)
            })
    }

    private fun buildComplication(
        type: Int,
        text: String,
        complicationManager: ComplicationManager,
        complicationId: Int
    ) {
        val builder = ComplicationData.Builder(type)
        builder.setIcon(
            android.graphics.drawable.Icon.createWithResource(
                applicationContext,
                R.drawable.ic_portfolio_white_24dp
            )
        )
        // The outline icon is the one the system shows in ambient mode on screens that need
        // burn-in protection.
        builder.setBurnInProtectionIcon(
            android.graphics.drawable.Icon.createWithResource(
                applicationContext,
                R.drawable.ic_portfolio_outline_white_24dp
            )
        )
        val text = ComplicationText.plainText(text)
        builder.setTextForType(type, text)
        // Request code 1111 is the same for every complication. With FLAG_UPDATE_CURRENT they all
        // share one PendingIntent that opens the portfolio screen.
        val contentIntent = PendingIntent.getActivity(
            applicationContext,
            1111,
            Intent(
                applicationContext,
                PortfolioActivity::class.java
            ),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setTapAction(contentIntent)
        complicationManager.updateComplicationData(complicationId, builder.build())
    }

    // Shortens the text to at most 7 characters and drops a trailing decimal separator
    private fun formatCompact(value: Double, symbol: String): String {
        // For example, with a one-character symbol, 12345.6 becomes 12346, which gives six
        // characters, so nothing is cut. 1234.567 becomes 1234.57, which gives eight characters,
        // so it is cut to seven.
        val formatter = if (value >= 10000) "%.0f" else "%.2f"
        val output = String.format(Locale.getDefault(), formatter, value)
        val truncated = (symbol + output).substring(0, min((symbol + output).length, 7))
        // With a two-character symbol, 1234.56 is cut to seven characters ending in the separator,
        // and that separator is dropped. Both '.' and ',' are checked because the decimal
        // separator depends on the locale.
        return if (truncated.last() == '.' || truncated.last() == ',') truncated.substring(
            0,
            truncated.count() - 1
        )
        else
            truncated
    }

    private fun formatFixed(value: Double, symbol: String): String {
        // No length limit is applied here, so large values give long text. The decimal separator
        // follows the device locale.
        val output = String.format(Locale.getDefault(), "%.2f", value)
        return symbol + output
    }

    companion object {
        var lastValue: String? = null
    }
}
