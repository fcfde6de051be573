/*
 * Shows the exchanges that Exchange.forSelectableCoin returns for the chosen coin and currency,
 * and reports a tapped one to the listener. The list is empty until setCoinAndCurrency is called.
 */
package com.renterex.cryptowatch.feature.watchface

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency

/** The exchanges that list a coin in a currency, to pick one. */
open class ExchangeAdapter : RecyclerView.Adapter<SelectionHolder>() {
    interface ExchangeSelectionListener {
        fun onExchangeSelected(exchange: Exchange)
    }

    private var listener: ExchangeSelectionListener? = null
    private var exchanges: List<Exchange> = emptyList()

    fun setListener(listener: ExchangeSelectionListener) {
        this.listener = listener
    }

    /**
     * Replaces the whole list and notifies the RecyclerView so rows are rebuilt; each new coin or
     * currency pick needs a new call.
     */
    fun setCoinAndCurrency(coin: SelectableCoin, currency: Currency) {
        exchanges = Exchange.forSelectableCoin(coin, currency)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SelectionHolder(parent)

    override fun onBindViewHolder(holder: SelectionHolder, position: Int) {
        val exchange = exchanges[position]
        holder.bind(exchange.icon, exchange.name) { listener?.onExchangeSelected(exchange) }
    }

    override fun getItemCount() = exchanges.size
}
