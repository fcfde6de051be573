/*
 * Fetches a price ticker for one coin, quote currency and exchange, and returns it as an RxJava
 * Single. getTicker handles satoshi requests by fetching a BTC ticker and scaling it. On a watch
 * without network it asks a paired phone over the Wearable message API instead. Otherwise it picks
 * an exchange-specific request by CoinType, turns each exchange's response into a PriceQuote
 * through small mapper objects, and zips that with a CoinMarketCap ticker whose failure is
 * tolerated. TickerCombiner merges the two into the final Ticker, and the work runs on the IO
 * scheduler.
 */
package com.renterex.cryptowatch.shared.data.ticker

import com.renterex.cryptowatch.data.remote.BittrexService
import com.renterex.cryptowatch.data.remote.CoinbaseService
import com.renterex.cryptowatch.data.remote.GdaxService
import com.renterex.cryptowatch.data.remote.KrakenService
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.environment.Environment
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.exchange.binance.BinanceService
import com.renterex.cryptowatch.shared.data.exchange.binance.TickerPrice
import com.renterex.cryptowatch.shared.data.exchange.bitfinex.BitfinexService
import com.renterex.cryptowatch.shared.data.exchange.bitfinex.BitfinexTicker
import com.renterex.cryptowatch.shared.data.exchange.bitmex.BitmexService
import com.renterex.cryptowatch.shared.data.exchange.bitmex.BitmexTrade
import com.renterex.cryptowatch.shared.data.exchange.bitstamp.BitstampService
import com.renterex.cryptowatch.shared.data.exchange.bitstamp.BitstampTicker
import com.renterex.cryptowatch.shared.data.exchange.bittrex.ResultTicker
import com.renterex.cryptowatch.shared.data.exchange.coinbase.DataTicker
import com.renterex.cryptowatch.shared.data.exchange.coincap.CoinCapService
import com.renterex.cryptowatch.shared.data.exchange.coincap.CoinCapTicker
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker
import com.renterex.cryptowatch.shared.data.exchange.gdax.PlainTicker
import com.renterex.cryptowatch.shared.data.exchange.kraken.KrakenResponse
import com.renterex.cryptowatch.shared.data.exchange.mercadobitcoin.MercadoBitcoinService
import com.renterex.cryptowatch.shared.data.exchange.mercadobitcoin.MercadoBitcoinTicker
import com.renterex.cryptowatch.shared.data.exchange.poloniex.PoloniexService
import com.renterex.cryptowatch.shared.data.exchange.poloniex.PoloniexTicker
import com.renterex.cryptowatch.shared.data.exchange.wex.WexService
import com.renterex.cryptowatch.shared.data.exchange.wex.WexTicker
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.util.PairSymbolFormatter
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import com.renterex.cryptowatch.shared.util.parcel.ParcelableCreatorsKt.tickerCreator
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds one client per exchange plus the Wearable clients and environment info; none of them is
 * reassigned here, so the repository keeps no state of its own between calls.
 */
class TickerRepository constructor(
        private val coinMarketCapRepository: CoinMarketCapExchange,
        private val wexService: WexService,
        private val poloniexService: PoloniexService,
        private val bittrexService: BittrexService,
        private val gdaxService: GdaxService,
        private val coinBaseService: CoinbaseService,
        private val krakenService: KrakenService,
        private val bitstampService: BitstampService,
        private val bitfinexService: BitfinexService,
        private val coinCapService: CoinCapService,
        private val mercadoBitcoinService: MercadoBitcoinService,
        private val binanceService: BinanceService,
        private val bitmexService: BitmexService,
        private val capabilityClient: CapabilityClient,
        private val messageClient: MessageClient,
        private val envInfo: EnvironmentInfo) {

    /**
     * Builds the Single for a ticker; nothing is requested until it is subscribed. For
     * Currency.SAT the call recurses once with BTC and converts the result, so any failure on the
     * BTC path also becomes the SAT failure.
     */
    fun getTicker(coinMarketCapId: String, currency: Currency, exchange: Exchange): Single<Ticker> {
        if (currency == Currency.SAT) {
            return getTicker(coinMarketCapId, Currency.BTC, exchange).map(SatoshiTickerConverter)
        }
        // A watch without its own network access asks the paired phone for the ticker.
        if (envInfo.environment == Environment.WEAR && !envInfo.canAccessNetwork) {
            // The phone path skips the CoinType lookup and the CoinMarketCap merge; the ticker
            // comes back already built.
            return getTickerThroughPhone(coinMarketCapId, currency, exchange).subscribeOn(Schedulers.io())
        }

        // A null CoinType means the id is not known locally, and such ids can only be served by
        // CoinMarketCap using the raw id.
        val coinType = CoinType.findByCoinMarketCapId(coinMarketCapId)

        // When the CoinType is known and the exchange is CoinMarketCap, the request uses the
        // CoinType slug rather than the given id. The error branch returns at once, so that Single
        // is never moved to the IO scheduler.
        val priceQuoteSingle: Single<PriceQuote> = when {
            coinType != null -> getTickerForExchange(exchange, currency, coinType)
            exchange == Exchange.CoinMarketCap -> getCoinMarketCapTicker(currency, coinMarketCapId)
            else -> return Single.error(UnsupportedOperationException("Don't know how to handle $coinMarketCapId for exchange $exchange"))
        }

        // Failures here are replaced by EMPTY, so a missing CoinMarketCap entry never fails the
        // whole ticker. With CoinMarketCap as the exchange, this repository's getTicker is called
        // a second time for the same coin.
        val coinMarketCapSingle = coinMarketCapRepository.getTicker(coinMarketCapId).onErrorReturnItem(CoinMarketCapTicker.EMPTY)

        // zip waits for both Singles. An error from the price quote fails the result, while the
        // CoinMarketCap side cannot fail after onErrorReturnItem.
        return Single.zip(priceQuoteSingle, coinMarketCapSingle, TickerCombiner(currency, exchange, coinMarketCapId)).subscribeOn(Schedulers.io())
    }

    /**
     * Sends an empty message to a reachable node advertising ticker_provider, with a path that
     * names the request, then waits for a reply on the same path. The listener is registered
     * before sending so that a quick reply is not missed. setCancellable removes it once the
     * Single ends by success, error, disposal or the ten-second timeout. If no matching reply
     * arrives, the timeout raises a TimeoutException.
     */
    private fun getTickerThroughPhone(coinMarketCapId: String, currency: Currency, exchange: Exchange): Single<Ticker> = Single.create<Ticker> { singleEmitter ->
        capabilityClient.getCapability("ticker_provider", CapabilityClient.FILTER_REACHABLE)
                .addOnCompleteListener { task ->
                    task.exception?.let {
                        singleEmitter.onError(it)
                        return@addOnCompleteListener
                    }
                    // Covers a task that failed without an exception and a capability with no
                    // reachable nodes.
                    if (!task.isSuccessful || task.result?.nodes.isNullOrEmpty()) {
                        singleEmitter.onError(task.exception ?: Exception("Failed to find node with ticker_provider capability."))
                        return@addOnCompleteListener
                    }

                    val nodes = task.result?.nodes ?: setOf()
                    // For id bitcoin, USD and Kraken the path is /ticker/bitcoin/USD/Kraken, so
                    // replies meant for other requests are ignored by the path check below.
                    val path = "/ticker/$coinMarketCapId/${currency.name}/${exchange.name}"

                    val l = MessageClient.OnMessageReceivedListener { message: MessageEvent ->
                        if (message.path != path) return@OnMessageReceivedListener
                        // The reply payload is a parceled Ticker, unmarshalled with the shared
                        // tickerCreator.
                        singleEmitter.onSuccess(ParcelableUtil.unmarshall(message.data, tickerCreator(Ticker.COMPANION)))
                    }
                    messageClient.addListener(l)
                    singleEmitter.setCancellable {
                        messageClient.removeListener(l)
                    }
                    // Only the first reachable node is asked, and if it never answers the timeout
                    // ends the wait. A send failure ends the Single with that error.
                    messageClient.sendMessage(nodes.first().id, path, byteArrayOf())
                            .addOnFailureListener(singleEmitter::onError)
                }
    }.timeout(10, TimeUnit.SECONDS)

    /**
     * The when is exhaustive over Exchange, so adding an Exchange value needs a branch here.
     */
    private fun getTickerForExchange(exchange: Exchange, currency: Currency, coinType: CoinType): Single<PriceQuote> =
            when (exchange) {
                Exchange.CoinMarketCap -> getCoinMarketCapTicker(currency, coinType.slug)
                Exchange.CoinCap -> getCoinCapTicker(currency, coinType)
                Exchange.Bitstamp -> getBitstampTicker(coinType, currency)
                Exchange.Wex -> getWexTicker(currency, coinType)
                Exchange.Poloniex -> getPoloniexTicker(currency, coinType)
                Exchange.Bittrex -> getBittrexTicker(coinType, currency)
                Exchange.Coinbase -> getCoinbaseTicker(coinType, currency)
                Exchange.Gdax -> getGdaxTicker(coinType, currency)
                Exchange.Kraken -> getKrakenTicker(coinType, currency)
                Exchange.MercadoBitcoin -> getMercadoBitcoinTicker(currency, coinType)
                Exchange.Binance -> getBinanceTicker(coinType, currency)
                Exchange.Bitfinex -> getBitfinexTicker(coinType, currency)
                Exchange.Bitmex -> getBitmexTicker(coinType, currency)
            }

    /**
     * BTC prices come from the plain ticker's price_btc field. Every other currency requests a
     * ticker converted to that currency and uses it directly as the quote.
     */
    private fun getCoinMarketCapTicker(currency: Currency, coinMarketCapId: String): Single<PriceQuote> =
            when (currency) {
                Currency.BTC -> coinMarketCapRepository.getTicker(coinMarketCapId).map(CoinMarketCapPriceBtcMapper)
                else -> coinMarketCapRepository.getTicker(coinMarketCapId, currency).map(CoinMarketCapTickerMapper)
            }

    private fun getBitfinexTicker(coinType: CoinType, currency: Currency): Single<PriceQuote> =
            bitfinexService.ticker(BitfinexService.pairSymbol(coinType, currency)).map(BitfinexTickerMapper)

    /**
     * The symbol mapper returns null for pairs it cannot express, which yields an error Single
     * without making any request.
     */
    private fun getBinanceTicker(coinType: CoinType, currency: Currency): Single<PriceQuote> =
            BinanceService.symbolMapper.toExchangeSymbol(coinType, currency)
                    ?.let {
                        binanceService.getTicker(it).map(BinanceTickerMapper)
                    } ?: Single.error(UnsupportedOperationException("Binance only supports BTC and USD pairs"))

    /**
     * Only BRL quotes are requested, and the coin code is passed as it is.
     */
    private fun getMercadoBitcoinTicker(currency: Currency, coinType: CoinType): Single<PriceQuote> =
            if (currency == Currency.BRL) mercadoBitcoinService.ticker(coinType.code).map(MercadoBitcoinTickerMapper)
            else Single.error(UnsupportedOperationException("MercadoBitcoin Only supports BTC/BRL as market pair"))

    /**
     * The same formatted pair is used both for the request and as the key for finding the entry in
     * the response's result map.
     */
    private fun getKrakenTicker(coinType: CoinType, currency: Currency): Single<PriceQuote> {
        val id = PairSymbolFormatter.formatPairSymbol(coinType, currency)
        return krakenService.getTicker(id)
                .map(KrakenTickerLookup(id))
                .map(KrakenTickerMapper)
    }

    /**
     * Builds dash-separated upper-case symbols; for example, a coin with code btc in USD gives
     * BTC-USD.
     */
    private fun getGdaxTicker(coinType: CoinType, currency: Currency) =
            gdaxService.getTicker("${coinType.code.toUpperCase()}-${currency.name.toUpperCase()}").map(GdaxTickerMapper)

    /**
     * Uses the same symbol format as the Gdax request, for example BTC-USD.
     */
    private fun getCoinbaseTicker(coinType: CoinType, currency: Currency) =
            coinBaseService.getTicker("${coinType.code.toUpperCase()}-${currency.name.toUpperCase()}").map(CoinbaseTickerMapper)

    /**
     * The quote comes first in lower case, with USD sent as usdt; for example, a coin with code
     * btc in USD gives usdt-btc.
     */
    private fun getBittrexTicker(coinType: CoinType, currency: Currency) =
            bittrexService.getTicker("${if (currency == Currency.USD) "usdt" else currency.name.toLowerCase()}-${coinType.code.toLowerCase()}")
                    .map(BittrexTickerMapper)

    /**
     * Fetches every Poloniex ticker and picks one by a key of the form QUOTE_COIN. USD becomes
     * USDT and StellarLumens becomes STR; for example, code ETH in BTC gives BTC_ETH.
     */
    private fun getPoloniexTicker(currency: Currency, coinType: CoinType) =
            poloniexService.allTickers().map(PoloniexTickerLookup(
                    "${if (currency.name.toUpperCase(Locale.US) == "USD") "USDT" else currency.name.toUpperCase(Locale.US)}_" +
                            "${if (coinType == CoinType.StellarLumens) "STR" else coinType.code.toUpperCase(Locale.US)}")
            )

    /**
     * The pair is coin_quote in lower case, with dash written as dsh and rub as rur, so dash in
     * RUB gives dsh_rur. It is built twice, once for the request and once for the lookup, so both
     * expressions must stay identical.
     */
    private fun getWexTicker(currency: Currency, coinType: CoinType) =
            wexService.ticker("${if (coinType.code.toLowerCase(Locale.US) == "dash") "dsh" else coinType.code.toLowerCase(Locale.US)}_" +
                    "${if (currency.name.toLowerCase(Locale.US) == "rub") "rur" else currency.name.toLowerCase(Locale.US)}")
                    .map(WexTickerLookup("${if (coinType.code.toLowerCase(Locale.US) == "dash") "dsh" else coinType.code.toLowerCase(Locale.US)}_" +
                            "${if (currency.name.toLowerCase(Locale.US) == "rub") "rur" else currency.name.toLowerCase(Locale.US)}"))

    /**
     * Joins coin and currency in lower case with no separator; for example, btc in USD gives
     * btcusd.
     */
    private fun getBitstampTicker(coinType: CoinType, currency: Currency) =
            bitstampService.ticker("${coinType.code.toLowerCase(Locale.US)}${currency.name.toLowerCase(Locale.US)}")
                    .map(BitstampTickerMapper)

    /**
     * Only three fixed contract symbols are served. Each response is a list of trades, which is
     * reduced to the first buy trade and then used as the quote.
     */
    private fun getBitmexTicker(coinType: CoinType, currency: Currency): Single<PriceQuote> = when {
        coinType == CoinType.Bitcoin && currency == Currency.USD ->
            bitmexService.ticker("XBTUSD").map(BitmexXbtBuyFilter).map(BitmexXbtTickerMapper)
        coinType == CoinType.Ethereum && currency == Currency.BTC ->
            bitmexService.ticker("ETHH19").map(BitmexEthBuyFilter).map(BitmexEthTickerMapper)
        coinType == CoinType.Litecoin && currency == Currency.BTC ->
            bitmexService.ticker("LTCH19").map(BitmexLtcBuyFilter).map(BitmexLtcTickerMapper)
        else -> Single.error(UnsupportedOperationException("Pair not supported: $coinType & $currency"))
    }

    /**
     * The branches yield differently typed Singles, so the result is cast unchecked to
     * Single<PriceQuote>.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getCoinCapTicker(currency: Currency, coinType: CoinType) = when (currency) {
        Currency.BTC -> coinCapService.ticker(coinType.code).map(CoinCapPriceBtcMapper)
        Currency.EUR -> coinCapService.ticker(coinType.code).map(CoinCapPriceEurMapper)
        Currency.USD -> coinCapService.ticker(coinType.code).map(CoinCapPriceUsdMapper)
        else -> coinCapService.ticker(coinType.code).map(CoinCapUnsupportedMapper(currency))
    } as Single<PriceQuote>

    /**
     * Converts the BTC price to satoshis by multiplying by 100,000,000 and truncating to a whole
     * number; for example, 0.5 BTC becomes 50000000.0 with currency SAT.
     */
    private object SatoshiTickerConverter : Function<Ticker, Ticker> {
        override fun apply(it: Ticker) =
                Ticker.`copy$default`(it, Currency.SAT, null, null, (it.price * 100000000.0).toInt().toDouble(), null, null, 0b110110, null)
    }

    /**
     * Keeps the exchange's price. When CoinMarketCap answered, it takes CoinMarketCap's 24-hour
     * percent change and 24-hour volume in place of the exchange's own change.
     */
    private class TickerCombiner(private val currency: Currency,
                                 private val exchange: Exchange,
                                 private val coinMarketCapId: String)
        : BiFunction<PriceQuote, CoinMarketCapTicker, Ticker> {

        override fun apply(ticker: PriceQuote, coinMarketCapTicker: CoinMarketCapTicker): Ticker =
                // CoinMarketCap lookup failed, so use the exchange's own 24h change and no volume.
                if (coinMarketCapTicker == CoinMarketCapTicker.EMPTY)
                    /**
                     * The volume stays null because only CoinMarketCap supplies it.
                     */
                    Ticker(currency, exchange, coinMarketCapId, ticker.price, ticker.get24HourChange(), null)
                else
                    Ticker(currency, exchange, coinMarketCapId, ticker.price,
                            coinMarketCapTicker.percent_change_24h, coinMarketCapTicker.volume_24h)
    }

    private object CoinCapPriceBtcMapper : Function<CoinCapTicker, BaseTicker> {
        override fun apply(it: CoinCapTicker): BaseTicker = BaseTicker(it.priceBtc)
    }

    private object CoinCapPriceUsdMapper : Function<CoinCapTicker, BaseTicker> {
        override fun apply(it: CoinCapTicker): BaseTicker = BaseTicker(it.priceUsd)
    }

    private object CoinCapPriceEurMapper : Function<CoinCapTicker, BaseTicker> {
        override fun apply(it: CoinCapTicker): BaseTicker = BaseTicker(it.priceEur)
    }

    private object CoinMarketCapPriceBtcMapper : Function<CoinMarketCapTicker, BaseTicker> {
        override fun apply(it: CoinMarketCapTicker): BaseTicker = BaseTicker(it.price_btc)
    }

    /**
     * The CoinCap request is still made for an unsupported currency; throwing inside map turns the
     * response into an error on the Single.
     */
    private class CoinCapUnsupportedMapper(private val currency: Currency) : Function<CoinCapTicker, Nothing> {
        override fun apply(it: CoinCapTicker): Nothing =
                throw UnsupportedOperationException("Currency $currency not supported for exchange CoinCap")
    }

    /**
     * This and the similar mappers below only cast the exchange response to PriceQuote, so each
     * response type must implement it for the cast to succeed.
     */
    private object BinanceTickerMapper : Function<TickerPrice, PriceQuote> {
        override fun apply(it: TickerPrice) = it as PriceQuote
    }

    private object BitfinexTickerMapper : Function<BitfinexTicker, PriceQuote> {
        override fun apply(it: BitfinexTicker) = it as PriceQuote
    }

    private object MercadoBitcoinTickerMapper : Function<MercadoBitcoinTicker, PriceQuote> {
        override fun apply(it: MercadoBitcoinTicker) = it as PriceQuote
    }

    private object KrakenTickerMapper : Function<KrakenResponse.KrakenTicker, PriceQuote> {
        override fun apply(it: KrakenResponse.KrakenTicker) = it as PriceQuote
    }

    /**
     * A missing result map or pair makes !! throw, and map turns that into an error on the Single.
     */
    private class KrakenTickerLookup(private val pair: String) : Function<KrakenResponse, KrakenResponse.KrakenTicker> {
        override fun apply(it: KrakenResponse) = it.result!![pair]!!
    }

    private object GdaxTickerMapper : Function<PlainTicker, PriceQuote> {
        override fun apply(it: PlainTicker) = it as PriceQuote
    }

    /**
     * An absent pair gives null, and casting null to PriceQuote throws, which fails the Single.
     */
    private class PoloniexTickerLookup(private val pair: String) : Function<Map<String, PoloniexTicker>, PriceQuote> {
        override fun apply(it: Map<String, PoloniexTicker>): PriceQuote = it[pair] as PriceQuote
    }

    /**
     * Follows the same rule as the Poloniex lookup: an absent pair fails the Single.
     */
    private class WexTickerLookup(private val pair: String) : Function<Map<String, WexTicker>, PriceQuote> {
        override fun apply(it: Map<String, WexTicker>): PriceQuote = it[pair] as PriceQuote
    }

    private object BittrexTickerMapper : Function<ResultTicker, PriceQuote> {
        override fun apply(it: ResultTicker) = it as PriceQuote
    }

    private object CoinbaseTickerMapper : Function<DataTicker, PriceQuote> {
        override fun apply(it: DataTicker) = it as PriceQuote
    }

    private object BitstampTickerMapper : Function<BitstampTicker, PriceQuote> {
        override fun apply(it: BitstampTicker) = it as PriceQuote
    }

    private object CoinMarketCapTickerMapper : Function<CoinMarketCapTicker, PriceQuote> {
        override fun apply(it: CoinMarketCapTicker) = it as PriceQuote
    }

    /**
     * Returns the first trade whose side is buy, ignoring case. When there is no buy trade it
     * returns null, which RxJava's map rejects by emitting a NullPointerException error.
     */
    private object BitmexXbtBuyFilter : Function<List<BitmexTrade>, BitmexTrade> {
        override fun apply(it: List<BitmexTrade>): BitmexTrade? {
            return it.firstOrNull { it.side.toLowerCase() == "buy" }
        }
    }

    /**
     * Applies the same first-buy rule as the XBT filter to the ETH contract's trades.
     */
    private object BitmexEthBuyFilter : Function<List<BitmexTrade>, BitmexTrade> {
        override fun apply(it: List<BitmexTrade>): BitmexTrade? {
            return it.firstOrNull { it.side.toLowerCase() == "buy" }
        }
    }

    /**
     * Applies the same first-buy rule as the XBT filter to the LTC contract's trades.
     */
    private object BitmexLtcBuyFilter : Function<List<BitmexTrade>, BitmexTrade> {
        override fun apply(it: List<BitmexTrade>): BitmexTrade? {
            return it.firstOrNull { it.side.toLowerCase() == "buy" }
        }
    }

    /**
     * The chosen buy trade serves directly as the price quote, and the ETH and LTC mappers below
     * do the same.
     */
    private object BitmexXbtTickerMapper : Function<BitmexTrade, PriceQuote> {
        override fun apply(it: BitmexTrade): PriceQuote {
            return it as PriceQuote
        }
    }

    private object BitmexEthTickerMapper : Function<BitmexTrade, PriceQuote> {
        override fun apply(it: BitmexTrade): PriceQuote {
            return it as PriceQuote
        }
    }

    private object BitmexLtcTickerMapper : Function<BitmexTrade, PriceQuote> {
        override fun apply(it: BitmexTrade): PriceQuote {
            return it as PriceQuote
        }
    }
}
