package com.renterex.cryptowatch.shared.data.exchange.bitfinex

import io.reactivex.Single
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.model.Currency
import java.util.Locale
import retrofit2.http.GET
import retrofit2.http.Path

interface BitfinexService {
    @GET("v1/pubticker/{name}/")
    fun ticker(@Path("name") name: String): Single<BitfinexTicker>

    companion object {
        /**
         * @return the lower case coin symbol (with Bitfinex's own codes for some coins)
         * followed by the lower case currency name
         */
        fun pairSymbol(coin: CoinType, currency: Currency): String =
                when (coin) {
                    // Bitfinex uses its own codes for these coins. Locale.US keeps lowercasing
                    // stable under locales such as Turkish. Dash with a currency named USD yields
                    // "dshusd".
                    CoinType.Dash -> "dsh"
                    CoinType.IOTA -> "iot"
                    CoinType.Storj -> "stj"
                    else -> coin.symbol.toLowerCase(Locale.US)
                } + currency.name.toLowerCase(Locale.US)
    }
}
