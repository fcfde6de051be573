/*
 * Shows CoinMarketCap tickers in a RecyclerView, with a show-more footer row after lists of 1 to
 * 100 tickers. setData diffs the old list against the new one, counting the footer the same way
 * getItemCount does. It then swaps in the new list and currency and dispatches the changes.
 * getItemViewType marks the position just past the last ticker as the footer, and
 * onCreateViewHolder and onBindViewHolder pick the matching holder. Clicks on rows and on the
 * footer go to the registered ClickListener.
 */
package com.renterex.cryptowatch.features.marketcap

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.extensions.getItemContext
import com.renterex.cryptowatch.shared.GlideApp
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.util.formatDecimal
import com.renterex.cryptowatch.shared.util.loadCoinIcon

class CoinMarketCapAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced whole by setData and never changed in place.
     */
    private var tickers = listOf<CoinMarketCapTicker>()
    private var currency = Currency.USD
    /**
     * Optional; with none set, row and footer clicks do nothing.
     */
    private var clickListener: ClickListener? = null

    fun setData(newList: List<CoinMarketCapTicker>, currency: Currency) {

        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            // Adds the footer row to the size exactly as getItemCount does. For example, 100
            // tickers give 101 rows, 101 tickers give 101 rows with no footer, and an empty list
            // gives 0.
            override fun getOldListSize() = if (tickers.size <= 100 && tickers.isNotEmpty()) tickers.size + 1 else tickers.size

            override fun getNewListSize() = if (newList.size <= 100 && newList.isNotEmpty()) newList.size + 1 else newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // When the currency changes, every row counts as a different item, so all rows are
                // redrawn with the new symbol and prices.
                if (this@CoinMarketCapAdapter.currency != currency) return false
                // The footer position is past the end of both lists, so getOrNull gives null on
                // each side and the footer matches itself.
                return tickers.getOrNull(oldItemPosition)?.id == newList.getOrNull(newItemPosition)?.id
            }

            // The footer yields false here, so it is rebound on every update.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    tickers.getOrNull(oldItemPosition)?.let { it == newList.getOrNull(newItemPosition) } ?: false
        })

        // The fields are swapped only after the diff is computed, because the callback reads the
        // old list and currency through them.
        tickers = newList
        this.currency = currency
        diff.dispatchUpdatesTo(this)
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Position tickers.size is the footer, and it exists only when getItemCount added that extra
     * row.
     */
    override fun getItemViewType(position: Int): Int =
            if (position == tickers.size) ItemType.FOOTER.ordinal else ItemType.NORMAL.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ItemType.FOOTER.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coinmarketcap_footer, parent, false)
            return FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coinmarketcap_ticker, parent, false)
            return TickerViewHolder(view)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TickerViewHolder -> {
                val ticker = tickers[position]
                holder.ticker = ticker

                holder.name.text = ticker.name
                holder.rank.text = "${ticker.rank}."

                // Prices above 10 get 2 decimals and others get 4, e.g. 6500 is shown with 2 and
                // 0.05 with 4.
                holder.price.text = currency.symbol + formatDecimal(ticker.price, if (ticker.price > 10) 2 else 4)

                // A change of exactly zero counts as positive and is shown in green.
                val color = if (ticker.percent_change_24h >= 0) {
                    ContextCompat.getColor(holder.itemView.context, R.color.positive_green)
                } else {
                    ContextCompat.getColor(holder.itemView.context, R.color.negative_red)
                }
                holder.change.setTextColor(color)
                holder.change.text = formatDecimal(ticker.percent_change_24h, 2) + "%"

                GlideApp.with(holder.itemView.context)
                        .loadCoinIcon(SelectableCoin.fromTicker(ticker), holder.getItemContext())
                        .into(holder.icon)

                // Featured coins get a dark circle behind the icon. Other rows clear the
                // background with 0, because a recycled view may still carry it from an earlier
                // bind.
                if (CoinType.findByCoinMarketCapId(ticker.id)?.isFeatured() == true) {
                    holder.icon.setBackgroundResource(R.drawable.semiblack_circle)
                } else {
                    holder.icon.setBackgroundResource(0)
                }
            }
            is FooterViewHolder -> {
                // The listener field is read at click time, so a listener set after binding still
                // applies.
                holder.itemView.setOnClickListener {
                    clickListener?.onShowMoreClick()
                }
            }
        }
    }

    // A footer row follows lists of 1 to 100 tickers
    override fun getItemCount() = if (tickers.size !in 1..100) tickers.size else tickers.size + 1

    interface ClickListener {
        fun onTickerClick(ticker: CoinMarketCapTicker)
        fun onShowMoreClick()
    }

    private open class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    open inner class TickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set on each bind so the row's click handler reports the ticker it currently shows.
         */
        var ticker: CoinMarketCapTicker? = null
        @JvmField val rank: TextView = itemView.findViewById(R.id.text_rank)
        @JvmField val name: TextView = itemView.findViewById(R.id.text_name)
        @JvmField val price: TextView = itemView.findViewById(R.id.text_price)
        @JvmField val change: TextView = itemView.findViewById(R.id.text_change)
        @JvmField val icon: ImageView = itemView.findViewById(R.id.image_icon)

        init {
            itemView.setOnClickListener {
                ticker.let {
                    if (clickListener != null && it != null) {
                        clickListener?.onTickerClick(it)
                    }
                }
            }
        }
    }

    private enum class ItemType { NORMAL, FOOTER }
}
