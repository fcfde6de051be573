/*
 * Lists every Currency value in declaration order and reports the tapped one to the listener set
 * through setListener.
 */
package com.renterex.cryptowatch.feature.watchface

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.renterex.cryptowatch.shared.model.Currency

/** Every currency, to pick one. */
class CurrencyAdapter : RecyclerView.Adapter<SelectionHolder>() {
    interface CurrencySelectionListener {
        fun onCurrencySelected(currency: Currency)
    }

    private val currencies = Currency.values()
    private var listener: CurrencySelectionListener? = null

    fun setListener(listener: CurrencySelectionListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SelectionHolder(parent)

    override fun onBindViewHolder(holder: SelectionHolder, position: Int) {
        val currency = currencies[position]
        // Icon resource 0 leaves the row without an image; the label is the symbol, two spaces,
        // then the name.
        holder.bind(0, "${currency.symbol}  ${currency.name}") { listener?.onCurrencySelected(currency) }
    }

    override fun getItemCount() = currencies.size
}
