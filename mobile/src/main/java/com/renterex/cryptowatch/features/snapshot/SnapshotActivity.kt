/*
 * Shows one stored portfolio snapshot, found by the id that the companion launcher puts in the
 * intent extra. onCreate sets up the list, then reads the snapshot row and its items from the
 * database on an IO thread and hands the result to showSnapshot on the main thread. showSnapshot
 * separates the Bitcoin item from the list. That item's value feeds the header and the adapter's
 * fiat conversion, and the other items become adapter rows. The pending load is held in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.renterex.cryptowatch.features.snapshot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.base.BaseActivity
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioSnapShot
import com.renterex.cryptowatch.shared.util.formatDecimal
import timber.log.Timber
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_snapshot.*
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.Locale

class SnapshotActivity : BaseActivity() {

    override fun getLayoutResId(): Int =
        R.layout.activity_snapshot

    /**
     * Set only by showSnapshot, so reading it before the load succeeds throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSnapshot: PortfolioSnapShot

    private val db by inject<CryptoWatchDatabase>()
    private val disposables = CompositeDisposable()

    private val adapter = SnapshotAdapter()

    private val dateFormat = SimpleDateFormat("dd/MM/yyyy @ HH:mm", Locale.getDefault())

    companion object SnapshotLauncher {
        fun launch(context: Context, snapshot: PortfolioSnapShot) {
            val intent = Intent(context, SnapshotActivity::class.java)
            // Only the id travels in the intent, not the snapshot object; onCreate reloads the
            // rest from the database under the same key.
            intent.putExtra("PORTFOLIO_SNAPSHOT_EXTRA", snapshot.id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "Snapshot"

        setupRecycler()

        // Without the extra the id is -1, and that id is still looked up; any exception from the
        // lookup ends in the error handler below.
        val snapshotId = intent.getLongExtra("PORTFOLIO_SNAPSHOT_EXTRA", -1)
        disposables += Single.fromCallable {
            val snapshot = db.portfolioSnapShotDao().findById(snapshotId)
            // Items are stored separately and are attached to the snapshot here, before it leaves
            // the background thread.
            snapshot.items = db.portfolioSnapShotDao().findItemsBySnapshotId(snapshot.id)
            snapshot
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { snapshot -> showSnapshot(snapshot) },
                        { error ->
                            Timber.e(error)
                            Toast.makeText(this, "Invalid snapshot", Toast.LENGTH_SHORT).show()
                            // On failure the screen closes after the toast instead of staying
                            // empty.
                            finish()
                        })
    }

    override fun onDestroy() {
        // Disposing stops a load still in flight from calling showSnapshot after the views are
        // gone.
        disposables.dispose()
        super.onDestroy()
    }

    private fun setupRecycler() {
        recycler_portfolio_snapshot.layoutManager = LinearLayoutManager(this)
        recycler_portfolio_snapshot.adapter = adapter
        recycler_portfolio_snapshot.setHasFixedSize(true)

        val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.portfolio_divider)!!)
        recycler_portfolio_snapshot.addItemDecoration(dividerItemDecoration)
    }

    fun showSnapshot(snapshot: PortfolioSnapShot) {
        this.mSnapshot = snapshot

        val snapshotItems = mSnapshot.items ?: emptyList()

        // Bitcoin is matched by its slug and kept out of the rows. When it is absent, the summary
        // gets 0.0 and the Bitcoin amount and price fields show only the symbol.
        val btcValue = snapshotItems.find { it.coinMarketCapId == CoinType.Bitcoin.slug }
        val entries = snapshotItems.filter { it.coinMarketCapId != CoinType.Bitcoin.slug }

        adapter.setItems(entries)
        // The Bitcoin item's btcValue is the rate the adapter multiplies by to get fiat figures.
        // For example, a coin at 0.002 BTC with a rate of 10000 shows 20.00.
        adapter.setSummary(btcValue?.btcValue ?: 0.0, mSnapshot.fiatCurrency)
        adapter.notifyDataSetChanged()

        text_total_fiat_value.text = mSnapshot.fiatCurrency.symbol + formatDecimal(mSnapshot.fiatValue, 2)
        text_total_btc_value.text = Currency.BTC.symbol + formatDecimal(mSnapshot.btcValue, 8)

        text_bitcoin_amount.text = Currency.BTC.symbol + (btcValue?.amount?.let { formatDecimal(it, 8) } ?: "")
        text_bitcoin_price.text = mSnapshot.fiatCurrency.symbol + (btcValue?.btcValue?.let { formatDecimal(it, 2) } ?: "")

        text_snapshot_indicator.text = "Snapshot: ${dateFormat.format(mSnapshot.timestamp)}"
    }


    override fun finish() {
        super.finish()
        // Runs after every finish, including the error path, so leaving this screen uses this
        // slide animation.
        overridePendingTransition(R.anim.anim_stay, R.anim.anim_right_to_left)
    }
}
