/*
 * Keeps the full coin list and the current query, and recomputes the shown subset whenever either
 * is assigned; binding and item count read only that subset.
 */
package com.renterex.cryptowatch.feature.watchface

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin

/** The coins to pick from; a search query keeps those whose name or symbol contains it. */
class CoinListAdapter : RecyclerView.Adapter<SelectionHolder>() {
    interface CoinSelectionListener {
        fun onCoinSelected(coin: SelectableCoin)
    }

    var selectionListener: CoinSelectionListener? = null

    var currentCoinList: List<SelectableCoin> = emptyList()
        set(value) {
            field = value
            filter()
        }

    var searchQuery: String? = null
        set(value) {
            field = value
            filter()
        }

    private var shown: List<SelectableCoin> = emptyList()

    /**
     * A null query shows every coin; matching ignores case, so "eth" keeps a coin named
     * "Ethereum", and an empty query keeps all, since every string contains it.
     */
    private fun filter() {
        val query = searchQuery
        shown = if (query == null) currentCoinList
        else currentCoinList.filter { it.name.contains(query, true) || it.symbol.contains(query, true) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SelectionHolder(parent)

    override fun onBindViewHolder(holder: SelectionHolder, position: Int) {
        val coin = shown[position]
        // The listener is read when the row is tapped; with none set, the tap does nothing.
        holder.bind(coin.getIconRes(holder.itemView.context), coin.name) { selectionListener?.onCoinSelected(coin) }
    }

    override fun getItemCount() = shown.size
}
