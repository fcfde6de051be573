/*
 * Shows portfolio entries in a RecyclerView, giving each coin's price and holding in bitcoin and,
 * once a fiat rate and currency are set, in that currency as well. A caller sets the rate with
 * setRate, the listener with setClickListener and the rows with submitList, which diffs the old
 * list against the new one by coin and then swaps it in. Binding reads the shared rate, currency
 * and list. Each holder keeps the entry it was bound to, so its click handlers can send a
 * PortfolioEvent carrying that entry.
 */
package com.renterex.cryptowatch.features.portfolio

import android.annotation.SuppressLint
import android.support.v7.util.DiffUtil
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.GlideApp
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import com.renterex.cryptowatch.shared.util.formatDecimal
import com.renterex.cryptowatch.shared.util.loadCoinIconByMarketCapId
import com.renterex.cryptowatch.shared.util.setVisibleOrGone

class PortfolioAdapter(private val compact: Boolean) :
    RecyclerView.Adapter<PortfolioAdapter.PortfolioViewHolder>() {

    interface ClickListener {
        fun onEvent(event: PortfolioEvent)
    }

    /**
     * Bitcoin-to-fiat rate; fiat amounts are shown only when both this and currency are non-null.
     */
    private var rate: Double? = null
    private var currency: Currency? = null
    private var entries = emptyList<PortfolioEntry>()

    private var clickListener: ClickListener? = null

    /**
     * When compact is true, rows use item_portfolio_entry and wire each button to its own event.
     * Otherwise they use the small layout, and tapping the row opens the popup menu.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context)
            .inflate(
                if (compact) R.layout.item_portfolio_entry else R.layout.item_portfolio_entry_small,
                parent,
                false
            )
            .let { view -> PortfolioViewHolder(view, !compact) }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PortfolioViewHolder, position: Int) {
        // The entry is stored on the holder before the null check, so a position past the list end
        // leaves entry null and the holder's click handlers then do nothing.
        val entry = entries.getOrNull(position)
        holder.entry = entry
        if (entry == null) return

        holder.nameView.text = entry.name

        val bitCoinValue = entry.price
        val bitCoinTotalValue = entry.amount * bitCoinValue
        // Copied to locals so the null checks smart-cast; the mutable properties themselves cannot
        // be smart-cast.
        val fiatRate = rate
        val fiatCurrency = currency
        if (fiatRate != null && fiatCurrency != null) {
            holder.valueView.text =
                "${entry.symbol} = ฿ ${entry.price.formatDecimal(8)} " +
                        "(${fiatCurrency.symbol} ${(bitCoinValue * fiatRate).formatDecimal(2)})"
            holder.amountView.text =
                "${entry.symbol} ${entry.amount.formatDecimal(4)} " +
                        "(${fiatCurrency.symbol} ${(fiatRate * bitCoinTotalValue).formatDecimal(2)})"
        } else {
            holder.valueView.text = "${entry.symbol} = ฿ ${bitCoinValue.formatDecimal(6)}"
            holder.amountView.text = "${entry.symbol} ${entry.amount.formatDecimal(4)}"
        }
        // The total is always shown in bitcoin to six decimals, whether or not a rate is set.
        holder.totalView.text = "฿ ${bitCoinTotalValue.formatDecimal(6)}"
        holder.errorView.setVisibleOrGone(entry.isStale())

        val coin = entry.coin
        if (coin != null) {
            // When a coin is attached, its name replaces the entry name set above.
            holder.nameView.text = coin.coinName

            // Clearing the Glide request first stops a load started for an earlier binding of this
            // recycled holder from later overwriting the fallback icon.
            GlideApp.with(holder.itemView.context).clear(holder.iconView)
            holder.iconView.setImageResource(coin.getFallbackIconId(holder.itemView.context))
            holder.iconView.setBackgroundResource(
                if (coin.isFeatured()) R.drawable.semiblack_circle
                else 0
            )
        } else {
            // The background is reset so a featured circle left from an earlier binding does not
            // remain.
            holder.iconView.setBackgroundResource(0)
            GlideApp.with(holder.itemView.context)
                .loadCoinIconByMarketCapId(entry.coinMarketCapId)
                .into(holder.iconView)
        }
    }

    override fun getItemCount() = entries.size

    fun submitList(newList: List<PortfolioEntry>) {
        // Items match by coin, so two entries whose coin is null count as the same item.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                entries.getOrNull(oldItemPosition)?.coin == newList[newItemPosition].coin

            override fun getOldListSize() = entries.size
            override fun getNewListSize() = newList.size

            // Always false, so every matched row is reported as changed and rebound.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
        })

        // The diff is computed against the old list and the list is swapped before dispatching, so
        // the rebinds it triggers read the new entries.
        entries = newList
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Only stores the values; rows show them when they are next bound, for example after
     * submitList.
     */
    fun setRate(rate: Double?, currency: Currency?) {
        this.rate = rate
        this.currency = currency
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    inner class PortfolioViewHolder(itemView: View, private val clickable: Boolean) :
        RecyclerView.ViewHolder(itemView) {

        var entry: PortfolioEntry? = null
        val nameView: TextView = itemView.findViewById(R.id.text_name)
        val valueView: TextView = itemView.findViewById(R.id.text_bitcoin_value)
        val amountView: TextView = itemView.findViewById(R.id.text_amount)
        val totalView: TextView = itemView.findViewById(R.id.text_total_bitcoin_value)
        val iconView: ImageView = itemView.findViewById(R.id.image_icon)
        private val amountButton: Button = itemView.findViewById(R.id.button_amount)
        private val exchangeButton: Button = itemView.findViewById(R.id.button_exchange)
        val errorView: ImageView = itemView.findViewById(R.id.image_error)

        /**
         * Each handler reads entry at click time, not at construction, so it follows whatever
         * entry the holder was last bound to.
         */
        init {
            if (clickable) {
                itemView.setOnClickListener { showPopupMenu() }
            } else {
                itemView.setOnClickListener {
                    entry?.run { clickListener?.onEvent(PortfolioEvent.BodyClick(this)) }
                }
                amountButton.setOnClickListener {
                    entry?.run { clickListener?.onEvent(PortfolioEvent.EditAmountClick(this)) }
                }
                exchangeButton.setOnClickListener {
                    entry?.run { clickListener?.onEvent(PortfolioEvent.EditExchangeClick(this)) }
                }
                errorView.setOnClickListener {
                    entry?.run { clickListener?.onEvent(PortfolioEvent.ErrorIconClick(this)) }
                }
            }
        }

        /**
         * The popup is anchored at the start edge of the row, and each menu item maps to one
         * PortfolioEvent for the current entry.
         */
        private fun showPopupMenu() {
            val popupMenu = PopupMenu(itemView.context, itemView, Gravity.START)
            popupMenu.inflate(R.menu.menu_portfolio_entry)
            with(popupMenu) {
                setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.menu_amount -> entry?.let {
                            clickListener?.onEvent(PortfolioEvent.EditAmountClick(it))
                        }
                        R.id.menu_details -> entry?.let {
                            clickListener?.onEvent(PortfolioEvent.BodyClick(it))
                        }
                        R.id.menu_exchange -> entry?.let {
                            clickListener?.onEvent(PortfolioEvent.EditExchangeClick(it))
                        }
                    }
                    // Returns true for every item, marking the click as handled even when entry is
                    // null and no event is sent.
                    return@setOnMenuItemClickListener true
                }
                show()
            }
        }

    }
}
