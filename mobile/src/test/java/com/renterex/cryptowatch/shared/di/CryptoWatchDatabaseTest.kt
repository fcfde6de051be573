/*
 * Robolectric tests of the Room database built by CryptoWatchDatabaseFactory: a new database,
 * migrations from schema versions 4, 7 and 10, and round trips through each DAO. A migration test
 * first writes an old SQLite file with a set user version at the database path and only then calls
 * open, so Room finds the old schema and migrates it. Koin is started empty before each test,
 * because the factory takes a Koin context; the database, the container and the executor are
 * closed afterwards. Room calls run on one background thread through io, and LiveData results are
 * read with await, which pumps the main looper.
 */
package com.renterex.cryptowatch.shared.di

import android.arch.lifecycle.LiveData
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.complication.TickerComplication
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import com.renterex.cryptowatch.shared.model.PortfolioSnapShot
import com.renterex.cryptowatch.shared.model.PortfolioSnapShotItem
import com.renterex.cryptowatch.shared.model.PriceAlarm
import com.renterex.cryptowatch.shared.model.TickerWidgetConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.startKoin
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider
import org.koin.standalone.StandAloneContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class CryptoWatchDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One thread, so database calls run in the order the test issues them.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Null until open is called, so close skips tests that never opened a database.
     */
    private var db: CryptoWatchDatabase? = null

    /** Room refuses the main thread, which is the test's thread here. */
    private fun <T> io(block: () -> T): T = executor.submit(Callable(block)).get()

    /**
     * Builds the database with the factory and an empty parameter map, and records it so close can
     * release it.
     */
    private fun open(): CryptoWatchDatabase = CryptoWatchDatabaseFactory(Context(StandAloneContext.koinContext))
        .invoke(ParameterProvider(emptyMap())).also { db = it }

    /**
     * observeForever with an empty observer makes the LiveData active, which it needs to produce a
     * value; each round runs the main looper's queued tasks and returns the value once set, giving
     * up after 500 rounds of 10 ms.
     */
    private fun <T> LiveData<T>.await(): T {
        observeForever { }
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    /**
     * Writes an older schema and its rows directly with SQLite, so that open finds a file from
     * that schema version.
     */
    private fun oldDatabase(version: Int, vararg sql: String) {
        val file = app.getDatabasePath("cryptowatch-db")
        // The databases directory may not exist yet in a fresh Robolectric app.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            sql.forEach { old.execSQL(it) }
            // Sets the file's user_version, which Room reads to pick the migrations.
            old.version = version
        }
    }

    @Before
    fun startContainer() = app.startKoin(emptyList())

    @After
    fun close() {
        db?.close()
        StandAloneContext.closeKoin()
        executor.shutdown()
    }

    @Test
    fun newDatabaseHoldsTheBitcoinEntry() {
        // A new database already holds a bitcoin entry; open is called inside io, so its first
        // access happens off the test's thread.
        val bitcoin = io { open().portfolioDao().bitcoin }
        assertEquals("Bitcoin", bitcoin.name)
        assertEquals(Exchange.CoinMarketCap, bitcoin.exchange)
        assertEquals(Currency.USD, bitcoin.currency)
    }

    @Test
    fun schema7RowsMigrateTo11() {
        // Version 7 rows hold only a slug per coin. The migration is expected to add name and
        // symbol, map exchange 1 to Bitstamp and 5 to Bittrex, start prices at 0.0, and drop the
        // no-such-coin rows from both tables.
        oldDatabase(7,
            "CREATE TABLE `portfolio` (`coin` TEXT NOT NULL, `amount` REAL NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`coin`))",
            "CREATE TABLE `ticker_widget` (`id` INTEGER NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `portfolio_snapshot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `btc_value` REAL NOT NULL, `fiat_value` REAL NOT NULL, `fiat_currency` TEXT NOT NULL)",
            "CREATE TABLE `portfolio_snapshot_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `snapshot_id` INTEGER NOT NULL, `coin` TEXT NOT NULL, `btc_value` REAL NOT NULL, `amount` REAL NOT NULL, FOREIGN KEY(`snapshot_id`) REFERENCES `portfolio_snapshot`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "INSERT INTO portfolio VALUES ('bitcoin', 1.5, 1, 'USD'), ('ethereum-classic', 20, 5, 'BTC'), ('no-such-coin', 3, 4, 'USD')",
            "INSERT INTO ticker_widget VALUES (7, 'ethereum', 5, 'BTC'), (8, 'no-such-coin', 4, 'USD')",
            "INSERT INTO portfolio_snapshot VALUES (1, 1000, 1.7, 17000, 'USD')",
            "INSERT INTO portfolio_snapshot_item VALUES (3, 1, 'ethereum-classic', 0.2, 20)")
        val db = open()

        val entries = io { db.portfolioDao().all }.associateBy { it.coinMarketCapId }
        assertEquals(setOf("bitcoin", "ethereum-classic"), entries.keys)
        assertEquals(PortfolioEntry("bitcoin", "Bitcoin", "BTC", 1.5, Exchange.Bitstamp, Currency.USD, 0.0), entries["bitcoin"])
        assertEquals("Ethereum Classic", entries.getValue("ethereum-classic").name)

        // The snapshot item keeps id 3 and its amounts, and gains the symbol ETC.
        val item = io { db.portfolioSnapShotDao().findItemsBySnapshotId(1) }.single()
        assertEquals(listOf(3L, "ethereum-classic", "ETC", 20.0, 0.2), listOf(item.id, item.coinMarketCapId, item.symbol, item.amount, item.btcValue))

        assertEquals(TickerWidgetConfig(7, CoinType.Ethereum.toSelectableCoin(), Exchange.Bittrex, Currency.BTC), io { db.tickerWidgetDao().findById(7) })
        assertNull(io { db.tickerWidgetDao().findById(8) })
        // Read raw, past the converters, to see how the coin column is now stored.
        val json = io { db.openHelper.readableDatabase.query("SELECT coin FROM ticker_widget").use { it.moveToFirst(); it.getString(0) } }
        // The coin is stored as JSON holding slug, name and symbol under one-letter keys.
        assertEquals("{\"b\":\"ethereum\",\"c\":\"Ethereum\",\"d\":\"ETH\"}", json)
    }

    @Test
    fun schema4WidgetRowsKeepTheirColumns() {
        // Here ticker_widget has its columns in another order and no NOT NULL, and the row is
        // still expected to come through with each value in its own field.
        oldDatabase(4,
            "CREATE TABLE portfolio (coin TEXT, amount REAL, exchange INTEGER, currency TEXT, PRIMARY KEY(coin))",
            "CREATE TABLE ticker_widget (id INTEGER, exchange INTEGER, currency TEXT, coin TEXT, PRIMARY KEY(id))",
            "INSERT INTO ticker_widget VALUES (7, 5, 'BTC', 'ethereum')")
        assertEquals(TickerWidgetConfig(7, CoinType.Ethereum.toSelectableCoin(), Exchange.Bittrex, Currency.BTC), io { open().tickerWidgetDao().findById(7) })
    }

    @Test
    fun schema10AlarmsMigrateToJsonCoins() {
        // A version 10 alarm keeps separate slug, name and symbol columns. After migration they
        // form one coin, exchange 11 reads as Binance, trigger 1 as BELOW and enabled 0 as false.
        oldDatabase(10,
            "CREATE TABLE `portfolio` (`coinmarketcap_id` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `amount` REAL NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, `price` REAL NOT NULL, `last_modified` INTEGER NOT NULL, PRIMARY KEY(`coinmarketcap_id`))",
            "CREATE TABLE `ticker_widget` (`id` INTEGER NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `portfolio_snapshot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `btc_value` REAL NOT NULL, `fiat_value` REAL NOT NULL, `fiat_currency` TEXT NOT NULL)",
            "CREATE TABLE `portfolio_snapshot_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `snapshot_id` INTEGER NOT NULL, `coinmarketcap_id` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `btc_value` REAL NOT NULL, `amount` REAL NOT NULL, FOREIGN KEY(`snapshot_id`) REFERENCES `portfolio_snapshot`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE `price_alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coinmarketcap_id` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, `trigger` INTEGER NOT NULL, `targetPrice` REAL NOT NULL, `enabled` INTEGER NOT NULL)",
            "CREATE TABLE `ticker_list_watchface_entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL)",
            "CREATE TABLE `ticker_complication` (`coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "INSERT INTO price_alarm VALUES (4, 'some-token', 'Some Token', 'SOME', 11, 'EUR', 1, 2.5, 0)")
        val alarm = io { open().priceAlarmDao().getAlarm(4) }
        assertEquals(PriceAlarm(4, SelectableCoin("some-token", "Some Token", "SOME"), Exchange.Binance, Currency.EUR,
            PriceAlarm.AlarmTrigger.BELOW, 2.5, false), alarm)
        // SelectableCoin's text form joins name and symbol with a dash.
        assertEquals("Some Token - SOME", alarm.coin.toString())
    }

    @Test
    fun portfolioAndWidgetQueriesReturnWhatWasStored() {
        val db = open()
        val eth = PortfolioEntry("ethereum", "Ethereum", "ETH", 3.0, Exchange.Kraken, Currency.EUR, 0.05)
        io { db.portfolioDao().insert(eth) }
        // Only the object is changed here; the row changes with the update below.
        eth.amount = 4.0
        io { db.portfolioDao().update(eth) }
        // Still two rows, so update replaced the ethereum row rather than adding one.
        assertEquals(listOf("bitcoin", "ethereum"), io { db.portfolioDao().all }.map { it.coinMarketCapId })
        assertEquals(4.0, io { db.portfolioDao().allFlowable.blockingFirst() }.last().amount, 0.0)
        io { db.portfolioDao().delete(eth) }
        // await is called on the test's thread, because LiveData may only be observed from the
        // main thread.
        assertEquals(listOf("bitcoin"), db.portfolioDao().allLive.await().map { it.coinMarketCapId })

        val widget = TickerWidgetConfig(12, CoinType.Litecoin.toSelectableCoin(), Exchange.Gdax, Currency.EUR)
        io { db.tickerWidgetDao().insert(widget) }
        // A second insert with id 12 replaces the first row, as the Dash lookup shows.
        io { db.tickerWidgetDao().insert(TickerWidgetConfig(12, CoinType.Dash.toSelectableCoin(), Exchange.Gdax, Currency.EUR)) }
        assertEquals(CoinType.Dash.toSelectableCoin(), io { db.tickerWidgetDao().findById(12) }.coin)
    }

    @Test
    fun alarmAndSnapshotQueriesReturnWhatWasStored() {
        val db = open()
        val alarm = PriceAlarm(coin = CoinType.Monero.toSelectableCoin(), exchange = Exchange.Poloniex, currency = Currency.BTC, targetPrice = 0.02)
        // insert returns the generated row id, which update and delete need in order to match the
        // row.
        alarm.id = io { db.priceAlarmDao().insert(alarm) }
        alarm.enabled = false
        io { db.priceAlarmDao().update(alarm) }
        // The stored alarm carries enabled = false, so the update wrote through.
        assertEquals(listOf(alarm), io { db.priceAlarmDao().alarms.blockingFirst() })
        assertEquals(listOf(alarm), db.priceAlarmDao().alarmsLiveData.await())
        io { db.priceAlarmDao().delete(alarm) }
        assertNull(io { db.priceAlarmDao().getAlarm(alarm.id) })

        // Timestamps are set by hand, so the order of the USD query is fixed.
        val old = PortfolioSnapShot(1.0, 9000.0, Currency.USD).apply { timestamp = 1000 }
        val new = PortfolioSnapShot(2.0, 18000.0, Currency.USD).apply { timestamp = 2000 }
        old.id = io { db.portfolioSnapShotDao().insertSnapShot(old) }
        new.id = io { db.portfolioSnapShotDao().insertSnapShot(new) }
        // An EUR snapshot, which the USD query must leave out.
        io { db.portfolioSnapShotDao().insertSnapShot(PortfolioSnapShot(1.0, 8000.0, Currency.EUR)) }
        io { db.portfolioSnapShotDao().insertItems(PortfolioSnapShotItem(old.id, "bitcoin", "Bitcoin", "BTC", 1.0, 1.0)) }
        // Newest first and at most 10 rows: 2000 comes before 1000, and the EUR row is absent.
        assertEquals(listOf(new.id, old.id), io { db.portfolioSnapShotDao().findByCurrency(Currency.USD, 10).blockingFirst() }.map { it.id })
        assertEquals(9000.0, io { db.portfolioSnapShotDao().findById(old.id) }.fiatValue, 0.0)
        io { db.portfolioSnapShotDao().deleteSnapShot(old) }
        // Deleting the snapshot is expected to take its items with it.
        assertTrue(io { db.portfolioSnapShotDao().findItemsBySnapshotId(old.id) }.isEmpty())
    }

    @Test
    fun watchTablesReturnWhatWasStored() {
        val db = open()
        val dao = db.tickerListWatchfaceDao()
        // sortOrder is set against insertion order to show that all sorts by it: neo (1) comes
        // back before ripple (2).
        val first = TickerListWatchfaceEntry(CoinType.Ripple.toSelectableCoin(), Exchange.Bitstamp, Currency.USD).apply { sortOrder = 2 }
        val second = TickerListWatchfaceEntry(CoinType.Neo.toSelectableCoin(), Exchange.Binance, Currency.BTC).apply { sortOrder = 1 }
        first.id = io { dao.insert(first) }
        second.id = io { dao.insert(second) }
        val read = dao.all.await()
        assertEquals(listOf("neo", "ripple"), read.map { it.coin.coinMarketCapId })
        assertEquals(listOf(Exchange.Binance to Currency.BTC, Exchange.Bitstamp to Currency.USD), read.map { it.exchange to it.currency })
        first.sortOrder = 0
        io { dao.update(first); dao.delete(second) }
        // Raw query on the `order` column, which sortOrder maps to; after the update and the
        // delete, only the first entry remains, at order 0.
        assertEquals(listOf(first.id to 0L), io { db.openHelper.readableDatabase.query("SELECT id, `order` FROM ticker_list_watchface_entry").use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) to c.getLong(1) else null }.toList() } })
        io { dao.deleteAll() }
        assertEquals(0L, io { db.openHelper.readableDatabase.query("SELECT count(*) FROM ticker_list_watchface_entry").use { it.moveToFirst(); it.getLong(0) } })

        val complications = db.tickerComplicationDao()
        io { complications.insert(TickerComplication(5, CoinType.Bitcoin.toSelectableCoin(), Exchange.Kraken, Currency.EUR)) }
        // Complication id 5 again: the Litecoin row replaces the Bitcoin one.
        io { complications.insert(TickerComplication(5, CoinType.Litecoin.toSelectableCoin(), Exchange.Kraken, Currency.EUR)) }
        val stored = io { complications.findById(5) }
        // listOf<Any> lets the mixed field types be compared in one assertion.
        assertEquals(listOf<Any>(5, CoinType.Litecoin.toSelectableCoin(), Exchange.Kraken, Currency.EUR), listOf(stored.complicationId, stored.coin, stored.exchange, stored.currency))
        assertNull(io { complications.findById(6) })
        // deleteAll empties the table, so id 5 is gone too.
        io { complications.deleteAll() }
        assertNull(io { complications.findById(5) })
    }
}
