/*
 * Robolectric tests of ticker fetching through the Koin container, against the exchange stub
 * server. Before each test, Koin starts with the shared network, storage, core, repository and
 * exchange modules plus an EnvironmentInfo for the phone, and it is closed after each test, so
 * each test resolves its own instances. The expected prices are derived from the stub market: ETH
 * 2200, LTC 70 and BTC 40000 USD, with 0.92 EUR to the dollar. The tests cover every exchange's
 * quote, satoshi pricing, the error each unlisted pair ends in, CoinMarketCap rankings and totals,
 * and which portfolio entries are repriced.
 */
package com.renterex.cryptowatch.shared.data.ticker

import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.environment.Environment
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import com.renterex.cryptowatch.shared.data.dao.PortfolioDao
import io.reactivex.schedulers.Schedulers
import com.renterex.cryptowatch.shared.di.SharedModules
import com.renterex.cryptowatch.shared.model.Currency
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.startKoin
import org.koin.dsl.module.applicationContext
import org.koin.standalone.StandAloneContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class TickerRepositoryTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()
    }

    /**
     * A getter, because the Koin context is replaced for each test.
     */
    private val koin get() = StandAloneContext.koinContext

    @Before
    fun startContainer() = RuntimeEnvironment.getApplication().startKoin(listOf(SharedModules.networkModule, SharedModules.storageModule,
        SharedModules.coreModule, SharedModules.repositoryModule, SharedModules.exchangeModule,
        applicationContext { bean { EnvironmentInfo(Environment.PHONE, true) } }))

    @After
    fun closeContainer() = StandAloneContext.closeKoin()

    /**
     * Blocks until the repository's Single gives the ticker; an error is thrown here.
     */
    private fun ticker(coin: CoinType, currency: Currency, exchange: Exchange) =
        koin.get<TickerRepository>().getTicker(coin.slug, currency, exchange).blockingGet()

    @Test
    fun everyExchangeQuotesThePriceTheMarketImplies() {
        val expected = listOf(
            Triple(CoinType.Ethereum, Currency.EUR, Exchange.CoinMarketCap) to 2200 * 0.92,
            Triple(CoinType.Litecoin, Currency.BTC, Exchange.Bitstamp) to 70 / 40000.0,
            Triple(CoinType.StellarLumens, Currency.BTC, Exchange.Poloniex) to 0.12 / 40000,
            Triple(CoinType.Ethereum, Currency.BTC, Exchange.Bittrex) to 2200 / 40000.0,
            Triple(CoinType.Ethereum, Currency.EUR, Exchange.Gdax) to 2200 * 0.92,
            Triple(CoinType.Bitcoin, Currency.EUR, Exchange.Coinbase) to 40000 * 0.92,
            Triple(CoinType.Ethereum, Currency.EUR, Exchange.Kraken) to 2200 * 0.92,
            Triple(CoinType.Dash, Currency.USD, Exchange.Bitfinex) to 30.0,
            Triple(CoinType.Bitcoin, Currency.USD, Exchange.Bitmex) to 40000 * 0.999,
            Triple(CoinType.Dash, Currency.RUB, Exchange.Wex) to 30 * 91.5,
            Triple(CoinType.Bitcoin, Currency.BRL, Exchange.MercadoBitcoin) to 40000 * 5.1,
            Triple(CoinType.Litecoin, Currency.EUR, Exchange.CoinCap) to 70 * 0.92,
            Triple(CoinType.BitcoinCash, Currency.BTC, Exchange.Binance) to 230 / 40000.0)
        // Fails when an Exchange value has no row in the list, so each new exchange must be given
        // one.
        assertEquals(Exchange.values().toSet(), expected.map { it.first.third }.toSet())
        val cmcChange = mapOf(CoinType.Ethereum to -1.5, CoinType.Litecoin to -0.8, CoinType.StellarLumens to 0.7, CoinType.Bitcoin to 2.5,
            CoinType.Dash to -2.2, CoinType.BitcoinCash to 3.3)
        for ((pair, price) in expected) {
            val ticker = ticker(pair.first, pair.second, pair.third)
            // The tolerance is relative to the price, so tiny BTC quotes such as 0.12 / 40000 =
            // 0.000003 are checked as tightly as fiat ones.
            assertEquals("$pair", price, ticker.price, price * 1e-9)
            // Whatever the exchange, the 24h change is expected to be CoinMarketCap's figure for
            // the coin; a null change fails at the !!.
            assertEquals("$pair", cmcChange.getValue(pair.first), ticker.percentChange24h!!, 1e-9)
        }
    }

    @Test
    fun satoshiPricesAreWholeBtcTimesOneHundredMillion() {
        val ticker = ticker(CoinType.Litecoin, Currency.SAT, Exchange.Bitstamp)
        // 0.00175 BTC × 100000000 = 175000 satoshi exactly, as the zero tolerance requires.
        assertEquals(175000.0, ticker.price, 0.0)
        assertEquals("ṣ175000", ticker.formatPrice())
    }

    @Test
    fun unlistedPairsAndServerErrorsEndInTheCodesErrors() {
        val repository = koin.get<TickerRepository>()
        // test().await() waits for the terminal event, so each error is asserted only after the
        // request has ended.
        val binanceEuro = repository.getTicker("bitcoin", Currency.EUR, Exchange.Binance).test().await()
        binanceEuro.assertError(UnsupportedOperationException::class.java)
        // The same missing coin fails differently per exchange: a 404 from Gdax, and a
        // NullPointerException from Kraken.
        repository.getTicker("monero", Currency.EUR, Exchange.Gdax).test().await().assertError { it is HttpException && it.code() == 404 }
        repository.getTicker("monero", Currency.EUR, Exchange.Kraken).test().await().assertError(NullPointerException::class.java)
        repository.getTicker("some-token", Currency.USD, Exchange.Kraken).test().await().assertError(UnsupportedOperationException::class.java)
        // CoinMarketCap prices a coin that Kraken rejects.
        assertEquals(0.05, repository.getTicker("some-token", Currency.USD, Exchange.CoinMarketCap).blockingGet().price, 0.0)
    }

    @Test
    fun coinMarketCapRanksConvertsAndTotals() {
        val exchange = koin.get<CoinMarketCapExchange>()
        assertEquals(listOf("bitcoin", "ethereum", "ripple"), exchange.getRankings(3).blockingGet().map { it.id })
        val inEuro = exchange.getRankingsForCurrency(2, Currency.EUR).blockingGet()
        // Two entries, the second being ethereum at 2200 × 0.92 = 2024 EUR.
        assertEquals(listOf(2, 2200 * 0.92), listOf(inEuro.size, inEuro[1].price))
        assertEquals(1, inEuro[0].rank)
        val stats = exchange.getGlobalStats().blockingGet()
        assertTrue(stats.bitcoinPercentageOfMarketCap > 50)
        // Bitcoin's share is 40000 × 19500000 = 7.8e11 USD, times 100, over the total cap; a share
        // above 50 means a total under 1.56e12.
        assertEquals(40000.0 * 19500000 * 100 / stats.totalMarketCapUsd, stats.bitcoinPercentageOfMarketCap, 0.01)
    }

    @Test
    fun portfolioRefreshesOnlyStaleEntries() {
        val dao = koin.get<PortfolioDao>()
        val fresh = PortfolioEntry("ethereum", "Ethereum", "ETH", 10.0, Exchange.Kraken, Currency.BTC, 0.05)
        io.reactivex.Completable.fromAction { dao.insert(fresh) }.subscribeOn(Schedulers.io()).blockingAwait()
        // Subscribed on the io scheduler, off the test's thread.
        val message = koin.get<PortfolioRepository>().getPortfolio().subscribeOn(Schedulers.io()).blockingGet()
        // The bitcoin entry is priced from the market at 40000, while the fresh ether entry keeps
        // its stored 0.05 instead of the market's 2200 / 40000 = 0.055.
        assertEquals(40000.0, message.bitcoin.price, 0.0)
        assertEquals(0.05, message.altCoins.single().price, 0.0)
        // 10 ETH × 0.05 = 0.5 BTC, and 0.5 × 40000 USD = 20000.
        assertEquals(0.5 * 40000, message.fiatValue, 1e-6)
    }
}
