/*
 * Answers a plugin fire broadcast by looking up a ticker and reporting the result back
 * asynchronously. onReceive reads the saved setting bundle, resolves the coin, exchange and
 * currency from it, marks the result as pending, then subscribes to TickerRepository. On the main
 * thread, buildTickerBundle is used on success and buildErrorBundle on failure, and each is passed
 * to TaskerPlugin.Setting.signalFinish with the original intent.
 */
package com.renterex.cryptowatch.features.tasker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.ticker.Ticker
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.util.formatDecimal
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class TaskerFireReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Holds each ticker subscription started by onReceive, with one added per broadcast.
     */
    private val disposables = CompositeDisposable()
    private val tickerRepo : TickerRepository by inject()
    private val gson : Gson by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // The setting saved by TaskerTickerActivity comes back inside the host's BUNDLE extra
        val setting = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE") ?: Bundle()
        // A missing BUNDLE extra falls back to an empty Bundle, so it also ends in this exception.
        if (!setting.containsKey("TASKER_ACTION_TYPE")) {
            throw UnsupportedOperationException("Make sure intent has the extra TASKER_ACTION_TYPE")
        }
        // A coin id known to CoinType wins; otherwise the coin is rebuilt from its saved JSON.
        val coin = CoinType.findByCoinMarketCapId(setting.getString("TICKER_COIN"))?.toSelectableCoin() ?: gson.fromJson(setting.getString("TICKER_SELECTABLE_COIN_JSON"), SelectableCoin::class.java)
        // -1 is passed to Exchange.fromId when no exchange was saved.
        val exchange = Exchange.fromId(setting.getInt("TICKER_EXCHANGE", -1))
        // valueOf throws for a missing or unrecognised currency name, before any result code is
        // set.
        val currency = Currency.valueOf(setting.getString("TICKER_CURRENCY"))
        // Pending: the actual result is delivered later through signalFinish
        resultCode = 3

        // Success finishes with result code -1 and the ticker values; any error finishes with code
        // 2 and the error bundle.
        disposables += tickerRepo.getTicker(coin.coinMarketCapId, currency, exchange)
                .observeOn(AppSchedulers.mainThread())
                .subscribe({
                    TaskerPlugin.Setting.signalFinish(context, intent, -1, buildTickerBundle(coin, currency, exchange, it))
                }, {
                    TaskerPlugin.Setting.signalFinish(context, intent, 2, buildErrorBundle(coin, currency, exchange))
                })
    }

    /**
     * Sets the same variable names as the ticker bundle except %volume_24h, with price and change
     * left null and %error set.
     */
    private fun buildErrorBundle(coin: SelectableCoin, currency: Currency, exchange: Exchange) = Bundle().apply {
        putString("%coin", coin.name)
        putString("%coin_symbol", coin.symbol)
        putString("%exchange", exchange.name)
        putString("%currency", currency.fullName)
        putString("%currency_symbol", currency.symbol)
        putString("%price", null)
        putString("%change_24h", null)
        putString("%error", "failed_to_retrieve_ticker")
    }

    private fun buildTickerBundle(coin: SelectableCoin, currency: Currency, exchange: Exchange, ticker: Ticker) = Bundle().apply {
        putString("%coin", coin.name)
        putString("%coin_symbol", coin.symbol)
        putString("%exchange", exchange.name)
        putString("%currency", currency.fullName)
        putString("%currency_symbol", currency.symbol)
        putString("%price", ticker.price.toString())
        // A missing 24h change or volume is reported as the text "unavailable" instead of null.
        putString("%change_24h", ticker.percentChange24h?.formatDecimal(2) ?: "unavailable")
        putString("%volume_24h", ticker.usdVolume24h?.formatDecimal(2) ?: "unavailable")
        putString("%error", null)
    }

    companion object {
        enum class Source {
            TICKER
        }
    }
}
