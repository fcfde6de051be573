/*
 * Binds snapshot items into read-only portfolio rows for a RecyclerView. The activity calls
 * setItems and setSummary and then notifies the change. onBindViewHolder uses the stored Bitcoin
 * rate and currency to add fiat figures to each row, and uses BTC-only text when the rate is null.
 * Each row's icon is either a local fallback or a Glide load keyed by the item's market id.
 */
package com.renterex.cryptowatch.features.snapshot

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.GlideApp
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioSnapShotItem
import com.renterex.cryptowatch.shared.util.formatDecimal
import com.renterex.cryptowatch.shared.util.loadCoinIconByMarketCapId

class SnapshotAdapter : RecyclerView.Adapter<SnapshotAdapter.EntryViewHolder>() {

    /**
     * May be null, in which case getItemCount reports 0 and no row is bound.
     */
    private var items: List<PortfolioSnapShotItem>? = emptyList()
    /**
     * The fiat price of one BTC as set by setSummary; null selects the BTC-only text in
     * onBindViewHolder.
     */
    private var btcValue: Double? = null
    private var currency: Currency? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
        val layout = R.layout.item_portfolio_entry
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layout, parent, false)
        val viewHolder = EntryViewHolder(view)

        // Snapshots are read-only, so the entry actions are shown disabled
        viewHolder.amountButton?.isEnabled = false
        viewHolder.amountButton?.alpha = 0.2f

        viewHolder.exchangeButton?.isEnabled = false
        viewHolder.exchangeButton?.alpha = 0.2f

        return viewHolder
    }

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {

        val item = items?.get(position)
        // Assigned before the null check, so a rebound holder never keeps the previous row's item.
        holder.item = item
        if (item == null) return

        holder.errorView?.visibility = View.GONE

        holder.nameView?.text = item.name
        // The holding in BTC. With btcValue 0.002 and amount 10 this is 0.02, shown below with six
        // decimals.
        val value = item.btcValue * item.amount

        btcValue?.let { btcValue ->

            currency?.let { currency ->

                holder.btcValueView?.text = "${item.symbol} = ฿ ${formatDecimal(item.btcValue, 8)} (${currency.symbol} ${formatDecimal(item.btcValue * btcValue, 2)})"
                // With a rate of 10000, the example row reads 20.00 fiat per coin and 200.00 for
                // the holding.
                holder.amountView?.text = "${item.symbol} ${formatDecimal(item.amount, 4)} (${currency.symbol} ${formatDecimal(value * btcValue, 2)})"
            }


        } ?: run {

            // Used when no rate is set; here the per-coin BTC value gets six decimals instead of
            // eight.
            holder.btcValueView?.text = "${item.symbol} = ฿ ${formatDecimal(item.btcValue, 6)}"
            holder.amountView?.text = "${item.symbol} ${formatDecimal(item.amount, 4)}"
        }

        holder.totalView?.text = "฿ " + formatDecimal(value, 6)

        val coin = item.coin
        if (coin != null) {
            // Clearing cancels any Glide load started while this recycled holder showed another
            // row, which could otherwise replace the fallback icon.
            holder.iconView?.let { GlideApp.with(holder.itemView.context).clear(it) }
            holder.iconView?.setImageResource(coin.getFallbackIconId(holder.itemView.context))
        } else {
            GlideApp.with(holder.itemView.context)
                    .loadCoinIconByMarketCapId(item.coinMarketCapId)
                    .into(holder.iconView!!)
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    fun setItems(newList: List<PortfolioSnapShotItem>) {
        items = newList
    }

    fun setSummary(btcValue: Double?, currency: Currency?) {
        this.btcValue = btcValue
        this.currency = currency
    }


    /**
     * Views are looked up once per holder. Each cast throws if its id is missing from the layout,
     * so the nullable fields are all non-null once construction succeeds.
     */
    open inner class EntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: PortfolioSnapShotItem? = null

        val nameView: TextView? = itemView.findViewById<View>(R.id.text_name) as TextView
        val btcValueView: TextView? = itemView.findViewById<View>(R.id.text_bitcoin_value) as TextView
        val amountView: TextView? = itemView.findViewById<View>(R.id.text_amount) as TextView
        val totalView: TextView? = itemView.findViewById<View>(R.id.text_total_bitcoin_value) as TextView

        val amountButton: Button? = itemView.findViewById<View>(R.id.button_amount) as Button
        val exchangeButton: Button? = itemView.findViewById<View>(R.id.button_exchange) as Button

        val iconView: ImageView? = itemView.findViewById<View>(R.id.image_icon) as ImageView

        val errorView: ImageView? = itemView.findViewById<View>(R.id.image_error) as ImageView
    }
}
