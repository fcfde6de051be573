/*
 * Builds exchange pair codes from a coin and a quote currency, and picks how many decimals to show
 * for a price. Dash, EOS, Gnosis and BitcoinCash use their upper-cased symbol plus a currency
 * suffix. Every other coin maps to a fixed code, or falls back to its upper-cased symbol. That
 * code is then joined to a mapped currency code, or to the upper-cased currency name.
 */
package com.renterex.cryptowatch.shared.util

import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.CoinType.*
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.Currency.*

object PairSymbolFormatter {

    fun formatPairSymbol(coin: CoinType, currency: Currency) =
        if (coin == Dash || coin == EOS || coin == Gnosis || coin == BitcoinCash) {
            // For these four coins BTC becomes the three-letter suffix XBT, while the branch below
            // uses XXBT for BTC.
            if (currency == BTC) {
                "${coin.symbol.toUpperCase()}XBT"
            } else {
                "${coin.symbol.toUpperCase()}${currency.name.toUpperCase()}"
            }
        } else {
            "${
                when (coin) {
                    EthereumClassic -> "XETC"
                    Ethereum -> "XETH"
                    Bitcoin -> "XXBT"
                    Iconomi -> "XICN"
                    Litecoin -> "XLTC"
                    Melon -> "XMLN"
                    Augur -> "XREP"
                    Ripple -> "XXRP"
                    StellarLumens -> "XXLM"
                    Zcash -> "XZEC"
                    Monero -> "XXMR"
                    else -> coin.symbol.toUpperCase()
                }
            }${
                when (currency) {
                    BTC -> "XXBT"
                    EUR -> "ZEUR"
                    USD -> "ZUSD"
                    CAD -> "ZCAD"
                    GBP -> "ZGBP"
                    JPY -> "ZJPY"
                    else -> currency.name.toUpperCase()
                }
            }"
        }

    // The thresholds are tried in ascending order and the first match wins, so 0.05 gives 6 and
    // 250.0 gives 2. Anything from 10000 up gives 0, and a negative price gives 8. NaN fails every
    // comparison, so it gives 0.
    fun decimalPlacesFor(price: Double) =
            when {
                price < 0.001 -> 8
                price < 0.01 -> 7
                price < 0.1 -> 6
                price < 1 -> 5
                price < 10 -> 4
                price < 100 -> 3
                price < 10000 -> 2
                else -> 0
            }
}
