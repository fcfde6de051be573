/*
 * Binds each watch-face ticker entry to a row showing coin symbol, currency and exchange, and
 * hands the tapped entry to the edit or delete callback the owner set. The entries list and both
 * callbacks are plain fields that the setters replace.
 */
package com.renterex.cryptowatch.feature.tickerlistwatchface

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry

/** The configured rows of the ticker list face: a tap edits a row, its delete button removes it. */
class TickerListAdapter : RecyclerView.Adapter<TickerListAdapter.EntryHolder>() {
    private var entries: List<TickerListWatchfaceEntry> = emptyList()
    private var deleteListener: ((TickerListWatchfaceEntry) -> Unit)? = null
    private var editListener: ((TickerListWatchfaceEntry) -> Unit)? = null

    fun setEntries(entries: List<TickerListWatchfaceEntry>) {
        this.entries = entries
    }

    fun setDeleteListener(listener: (TickerListWatchfaceEntry) -> Unit) {
        deleteListener = listener
    }

    fun setEditListener(listener: (TickerListWatchfaceEntry) -> Unit) {
        editListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EntryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ticker_list_entry, parent, false))

    /**
     * The row text is the coin symbol, a slash, the currency's name, then a middle dot and the
     * exchange's name.
     */
    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val entry = entries[position]
        holder.name.text = "${entry.coin.symbol}/${entry.currency.name} · ${entry.exchange.name}"
        // Callbacks are read at tap time, so one set after binding still applies; the captured
        // entry is the one bound here, and rebinding a recycled row replaces it.
        holder.itemView.setOnClickListener { editListener?.invoke(entry) }
        holder.delete.setOnClickListener { deleteListener?.invoke(entry) }
    }

    override fun getItemCount() = entries.size

    class EntryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.text_name)
        val delete: View = view.findViewById(R.id.button_delete)
    }
}
