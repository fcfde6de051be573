/*
 * Supplies a watch-face complication with a crypto price. When the system asks for an update, the
 * service reads the stored configuration for that complication id, fetches the matching ticker,
 * and pushes text and icons back through the ComplicationManager. Loading is a single Rx chain.
 * Its success path builds the data. Its failure path either shows "error" text when the
 * configuration is invalid, or reports that no update is needed. The repository and storage come
 * from Koin.
 */
package com.renterex.cryptowatch.feature.complication

import android.annotation.TargetApi
import android.graphics.drawable.Icon
import android.os.Build
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.ComplicationManager
import android.support.wearable.complications.ComplicationProviderService
import android.support.wearable.complications.ComplicationText
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.extensions.setTextForType
import com.renterex.cryptowatch.feature.complication.ticker.RequestComplicationUpdateBroadcastReceiver
import com.renterex.cryptowatch.feature.complication.ticker.TickerComplicationStorage
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.complication.TickerComplication
import com.renterex.cryptowatch.shared.data.ticker.Ticker
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.koin.android.ext.android.inject
import timber.log.Timber

@TargetApi(Build.VERSION_CODES.M)
class TickerComplicationService : ComplicationProviderService() {

    /**
     * Koin's inject is lazy, so both dependencies are resolved on first use inside
     * onComplicationUpdate, not when the service is created.
     */
    private val tickerRepo by inject<TickerRepository>()
    private val tickerComplicationStore by inject<TickerComplicationStorage>()

    @TargetApi(Build.VERSION_CODES.N_MR1)
    override fun onComplicationUpdate(
        complicationId: Int,
        dataType: Int,
        complicationManager: ComplicationManager
    ) {
        // No scheduler is set here, so the callbacks run on whatever threads the storage and
        // repository Singles emit on.
        loadComplicationTicker(complicationId)
            .subscribe({
                // The pair order comes from loadComplicationTicker: first the stored
                // configuration, then the fetched ticker.
                val (complication, ticker) = it
                val data =
                    buildComplicationData(complicationId, dataType, ticker.formatPrice(), complication)
                complicationManager.updateComplicationData(complicationId, data)
            }, {
                // Only a configuration problem produces visible error text. Any other failure
                // calls noUpdateRequired, so the watch keeps showing its previous value.
                when (it) {
                    is InvalidComplicationException -> {
                        Timber.e(it, "Complication not configured correctly")
                        showErrorFor(complicationId, dataType, complicationManager)
                    }
                    else -> {
                        Timber.e(it, "Failed to load ticker")
                        complicationManager.noUpdateRequired(complicationId)
                    }
                }
            })
    }

    private fun buildComplicationData(
        complicationId: Int,
        dataType: Int,
        tickerValue: String,
        complication: TickerComplication
    ): ComplicationData {
        val builder = ComplicationData.Builder(dataType)
        val shortTextValue = ComplicationText.plainText(tickerValue)
        // One plain-text value is handed to the setTextForType helper with the requested dataType.
        builder.setTextForType(dataType, shortTextValue)

        // The lookup is by symbol. A null result (unknown symbol) falls through to the generic
        // coin icons in the outer else.
        val coin = CoinType.findBySymbol(complication.coin.symbol)
        if (coin != null) {
            val placeholderResource = coin.getIconId(applicationContext)
            // A resource id of 0 means the coin has no dedicated icon
            if (placeholderResource != 0) {
                builder.setIcon(Icon.createWithResource(applicationContext, placeholderResource))
                // With a dedicated icon, the same drawable doubles as the burn-in protection icon.
                // The generic fallback instead pairs generic_coin with a separate outline
                // drawable.
                builder.setBurnInProtectionIcon(
                    Icon.createWithResource(
                        applicationContext,
                        placeholderResource
                    )
                )
            } else {
                builder.setIcon(
                    Icon.createWithResource(
                        applicationContext,
                        R.drawable.generic_coin
                    )
                )
                builder.setBurnInProtectionIcon(
                    Icon.createWithResource(
                        applicationContext,
                        R.drawable.generic_coin_outline
                    )
                )
            }
        } else {
            builder.setIcon(Icon.createWithResource(applicationContext, R.drawable.generic_coin))
            builder.setBurnInProtectionIcon(
                Icon.createWithResource(
                    applicationContext,
                    R.drawable.generic_coin_outline
                )
            )
        }
        // The tap intent carries this complicationId, so tapping asks the broadcast receiver to
        // refresh this complication.
        builder.setTapAction(
            RequestComplicationUpdateBroadcastReceiver.getUpdateIntent(applicationContext, complicationId)
        )

        return builder.build()
    }

    private fun showErrorFor(
        complicationId: Int,
        dataType: Int,
        complicationManager: ComplicationManager
    ) {
        // Generic icons are used so a misconfigured complication still renders something, with the
        // same text helper as the normal path.
        val errorText = ComplicationText.plainText("error")
        val builder = ComplicationData.Builder(dataType)
            .setIcon(Icon.createWithResource(applicationContext, R.drawable.generic_coin))
            .setBurnInProtectionIcon(
                Icon.createWithResource(
                    applicationContext,
                    R.drawable.generic_coin_outline
                )
            )
        builder.setTextForType(dataType, errorText)
        complicationManager.updateComplicationData(complicationId, builder.build())
    }

    /**
     * flatMap waits for the stored configuration before requesting the ticker with its coin id,
     * currency and exchange. Single.just inside zip carries the configuration alongside the
     * ticker. If either the lookup or the fetch fails, the whole Single errors into the
     * subscriber's error branch.
     */
    private fun loadComplicationTicker(complicationId: Int): Single<Pair<TickerComplication, Ticker>> =
        tickerComplicationStore.getTickerComplication(complicationId).flatMap { complication ->
            Single.zip(
                Single.just(complication),
                tickerRepo.getTicker(complication.coin.coinMarketCapId, complication.currency, complication.exchange),
                BiFunction<TickerComplication, Ticker, Pair<TickerComplication, Ticker>> { storedComplication, ticker ->
                    storedComplication to ticker
                }
            )
        }
}
