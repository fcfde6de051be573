/*
 * Feeds a RecyclerView with portfolio snapshots followed by one footer row, which always occupies
 * the last position. Binding writes the date, the fiat value to 2 decimals and the BTC value to 8
 * decimals. It also shows each value's percent change against the snapshot at the next index,
 * coloured by sign. Each item holder keeps the snapshot it was last bound to, and its click
 * handlers pass that snapshot to the listener.
 */
package com.renterex.cryptowatch.features.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioSnapShot
import com.renterex.cryptowatch.shared.util.formatDecimal
import java.text.SimpleDateFormat
import java.util.Locale

class PortfolioHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var snapshots = listOf<PortfolioSnapShot>()
    private var clickListener: SnapshotClickListener? = null
    /**
     * Pattern gives e.g. 05/03/2021 @ 14:30, using the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy @ HH:mm", Locale.getDefault())

    fun setSnapshots(newList: List<PortfolioSnapShot>) {
        snapshots = newList
    }

    fun setClickListener(clickListener: SnapshotClickListener) {
        this.clickListener = clickListener
    }

    /**
     * The footer sits at position snapshots.size: with 3 snapshots itemCount is 4 and position 3
     * is the footer. An empty list yields only the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            itemCount - 1 -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_FOOTER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_portfolio_snapshot_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_portfolio_snapshot, parent, false)
            SnapshotViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        when (getItemViewType(index)) {
            VIEW_TYPE_FOOTER -> return
            else -> {
                // Leaves the row unbound if the holder is not a SnapshotViewHolder.
                val snapshotHolder = holder as? SnapshotViewHolder ?: return

                val snapshot = snapshots?.get(index)
                // The last snapshot has nothing at index + 1, so it gets null here and shows no
                // change.
                val previousSnapshot = snapshots?.getOrNull((index + 1))

                // Set before the null check so the click handlers always act on the snapshot bound
                // to this row.
                snapshotHolder.snapshot = snapshot
                if (snapshot == null) return

                snapshotHolder.dateText.text = dateFormat.format(snapshot.timestamp)
                snapshotHolder.fiatValueText.text = snapshot.fiatCurrency.symbol + formatDecimal(snapshot.fiatValue, 2)
                snapshotHolder.btcValueText.text = Currency.BTC.symbol + formatDecimal(snapshot.btcValue, 8)

                // Holders are reused, so stale percentages from a previously bound row are cleared
                // first.
                snapshotHolder.fiatChangeText.text = ""
                snapshotHolder.btcChangeText.text = ""

                if (previousSnapshot != null) {
                    // Example: next item 2.0 BTC, this one 2.5 BTC gives (2.5 - 2.0) / 2.0 * 100 =
                    // 25.0, shown as a positive change.
                    val btcChange = (snapshot.btcValue - previousSnapshot.btcValue) / previousSnapshot.btcValue * 100
                    val fiatChange = (snapshot.fiatValue - previousSnapshot.fiatValue) / previousSnapshot.fiatValue * 100

                    showPercentChange(btcChange, snapshotHolder.btcChangeText)
                    showPercentChange(fiatChange, snapshotHolder.fiatChangeText)
                }

            }
        }
    }

    private fun showPercentChange(percent: Double, textView: TextView) {
        // A zero base value makes the division infinite or NaN (0 / 0); such values are skipped,
        // leaving the cleared text empty.
        if (percent.isNaN() || percent == Double.NEGATIVE_INFINITY || percent == Double.POSITIVE_INFINITY) {
            return
        }
        textView.text = "(${formatDecimal(percent, 2)}%)"
        // Zero counts as positive and is shown in green.
        if (percent >= 0) {
            textView.setTextColor(textView.context.resources.getColor(R.color.positive_green))
        } else {
            textView.setTextColor(textView.context.resources.getColor(R.color.negative_red))
        }
    }

    override fun getItemCount(): Int {
        // The footer row always adds one, so the count is never below 1.
        return (snapshots?.size ?: 0) + 1 // +1 to add footer
    }

    open inner class SnapshotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateText = view.findViewById<View>(R.id.text_date) as TextView
        val btcValueText = view.findViewById<View>(R.id.text_btc_value) as TextView
        val fiatValueText = view.findViewById<View>(R.id.text_fiat_value) as TextView
        val btcTitleText = view.findViewById<View>(R.id.btc_title) as TextView
        val fiatTitleText = view.findViewById<View>(R.id.fiat_title) as TextView
        val btcChangeText = view.findViewById<View>(R.id.text_btc_change) as TextView
        val fiatChangeText = view.findViewById<View>(R.id.text_fiat_change) as TextView

        /**
         * The handlers read snapshot when tapped, not when created, so they follow each rebinding
         * of the holder.
         */
        init {

            view.findViewById<ImageView>(R.id.image_delete_snapshot)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            clickListener?.let { listener ->
                                snapshot?.let { snapshot ->
                                    listener.onDeleteClick(snapshot)
                                }
                            }
                        }
                    })

            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    clickListener?.let { listener ->
                        snapshot?.let { snapshot ->
                            listener.onItemClick(snapshot)
                        }
                    }
                }
            })
        }

        /**
         * Stays null until onBindViewHolder assigns it; while it is null, taps call no listener.
         */
        var snapshot: PortfolioSnapShot? = null
    }

    /**
     * Has no binding; onBindViewHolder returns at once for the footer type.
     */
    open inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface SnapshotClickListener {
        fun onItemClick(snapShot: PortfolioSnapShot)
        fun onDeleteClick(snapshot: PortfolioSnapShot)
    }

    /**
     * Only distinctness matters: getItemViewType and onCreateViewHolder compare against these two
     * values.
     */
    companion object {
        private var VIEW_TYPE_FOOTER = 1
        private var VIEW_TYPE_ITEM = 2
    }
}
