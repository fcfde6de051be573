/*
 * Tests the portfolio distribution screen, the snapshot history and the scheduled snapshot job
 * against a copy of the market file that tests may rewrite. Before each test the copy is reset
 * from ../stubs/market.json and the portfolio holds 1 BTC, 10 ETH on Binance and 100 LTC on
 * CoinMarketCap, the last two priced in BTC. Tests that change prices zero last_modified on the
 * portfolio rows before the next snapshot, and database checks read through io.
 */
package com.renterex.cryptowatch.features.history

import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.texts
import com.renterex.cryptowatch.rows
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.PersistableBundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.renterex.cryptowatch.CryptoWatchMobileApplication
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.distribution.DistributionActivity
import com.renterex.cryptowatch.features.snapshot.SnapshotActivity
import com.renterex.cryptowatch.shared.data.dao.PortfolioDao
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowJobService
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule(copy = true)
        private val market = exchanges.market
    }

    private val app = RuntimeEnvironment.getApplication()
    private val db get() = StandAloneContext.koinContext.get<CryptoWatchDatabase>()

    @Before
    fun portfolio() {
        // Reset every time because tests rewrite the copy with changed or empty prices.
        market.writeText(File("../stubs/market.json").readText())
        val dao = StandAloneContext.koinContext.get<PortfolioDao>()
        io {
            // The bitcoin entry is read from the DAO, so it must already exist; only its amount is
            // set.
            dao.update(dao.bitcoin.apply { amount = 1.0 })
            dao.insert(PortfolioEntry("ethereum", "Ethereum", "ETH", 10.0, Exchange.Binance, Currency.BTC, 0.0))
            dao.insert(PortfolioEntry("litecoin", "Litecoin", "LTC", 100.0, Exchange.CoinMarketCap, Currency.BTC, 0.0))
        }
    }

    private fun <T> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun distributionSharesAddUpAndFollowThePrices() {
        val activity = Robolectric.buildActivity(DistributionActivity::class.java).setup().get()
        settle()
        val shares = activity.findViewById<RecyclerView>(R.id.distribution_recycler).rows().map { texts(it) }
        // values in USD: BTC 40000, ETH 10 x 2200 = 22000, LTC 100 x 70 = 7000, of 69000
        val percent = shares.associate { it[0] to it.single { t -> t.endsWith("%") } }
        // 40000 / 69000 = 57.97%, 22000 / 69000 = 31.88% and 7000 / 69000 = 10.14%; the shown
        // shares sum to 99.99 because each is rounded to two places.
        assertEquals(mapOf("Bitcoin" to "57.97%", "Ethereum" to "31.88%", "Litecoin" to "10.14%"), percent)
    }

    private fun snapshot(history: PortfolioHistoryActivity) {
        history.onOptionsItemSelected(RoboMenuItem(R.id.menu_snapshot))
        settle()
    }

    private fun makeEntriesStale() = io { db.openHelper.writableDatabase.execSQL("UPDATE portfolio SET last_modified = 0") }

    @Test
    fun snapshotsAreListedChartedOpenedAndDeleted() {
        val history = Robolectric.buildActivity(PortfolioHistoryActivity::class.java).setup().get()
        settle()
        snapshot(history)
        // Doubles the Ethereum price to 4400 by text replacement, which only works if the file
        // holds that exact text.
        market.writeText(market.readText().replace("\"price_usd\": 2200.0", "\"price_usd\": 4400.0"))
        // Moves the file's modification time 2000 ms forward so the rewritten file does not keep
        // the earlier timestamp.
        market.setLastModified(market.lastModified() + 2000)
        makeEntriesStale()
        snapshot(history)
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        // Keeps only rows with more than three texts, which are the snapshot rows the assertions
        // expect.
        val rows = list.rows().map { texts(it) }.filter { it.size > 3 }
        assertEquals(2, rows.size)
        // newest first: 1 + 10 x 0.11 + 100 x 0.00175 = 2.275 BTC; before 1 + 0.55 + 0.175 = 1.725 BTC
        assertTrue(rows[0].containsAll(listOf("฿2.27500000", "$91000.00", "(31.88%)")))
        // The newest row's (31.88%) matches the change from the older snapshot: 2.275 / 1.725 − 1
        // and 91000 / 69000 − 1, with 91000 = 40000 + 10 × 4400 + 7000, both give 0.3188.
        assertTrue(rows[1].containsAll(listOf("฿1.72500000", "$69000.00")))
        // One chart value per snapshot; the data set's values field is read by reflection.
        assertEquals(2, history.findViewById<LineChart>(R.id.linechart).data.getDataSetByIndex(0).let { ReflectionHelpers.getField<List<*>>(it, "values").size })

        list.rows().first().performClick()
        // The click only records the SnapshotActivity intent, so the test builds that activity
        // from it.
        val opened = Robolectric.buildActivity(SnapshotActivity::class.java, shadowOf(history).nextStartedActivity).setup().get()
        settle()
        assertTrue(texts(opened.window.decorView).containsAll(listOf("Ethereum", "Litecoin")))

        list.rows().first().findViewById<View>(R.id.image_delete_snapshot).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(1, io { db.portfolioSnapShotDao().findByCurrency(Currency.USD, 10).blockingFirst() }.size)
    }

    @Test
    fun scheduledJobStoresASnapshot() {
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // The job is expected to be scheduled by the application before any test code runs.
        val job = scheduler.getPendingJob(CryptoWatchMobileApplication.SNAPSHOT_JOB_ID)
        assertEquals(LogPortfolioHistoryJobService::class.java.name, job.service.className)
        makeEntriesStale()
        startSnapshotJob()
        // Polls up to 50 settles and passes on the first stored snapshot; otherwise the
        // AssertionError below fails the test.
        repeat(50) {
            settle()
            if (io { db.portfolioSnapShotDao().findByCurrency(Currency.USD, 10).blockingFirst() }.isNotEmpty()) return
        }
        throw AssertionError("no snapshot stored")
    }

    private fun startSnapshotJob(): ShadowJobService {
        val service = Robolectric.setupService(LogPortfolioHistoryJobService::class.java)
        // Built by reflection, with its extras field set to an empty PersistableBundle so the
        // service does not read null extras.
        val params = ReflectionHelpers.callConstructor(JobParameters::class.java)
        ReflectionHelpers.setField(params, "extras", PersistableBundle())
        service.onStartJob(params)
        return Shadow.extract(service)
    }

    @Test
    fun scheduledJobAsksForARetryWhenTheSnapshotFails() {
        // An empty JSON object gives the job no prices, so the snapshot fails and the job must
        // finish asking to be rescheduled.
        market.writeText("{}")
        market.setLastModified(market.lastModified() + 2000)
        makeEntriesStale()
        val job = startSnapshotJob()
        repeat(50) {
            settle()
            if (job.isJobFinished) {
                assertTrue(job.isRescheduleNeeded)
                return
            }
        }
        throw AssertionError("the job did not finish")
    }
}
