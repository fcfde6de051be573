/*
 * Shows a bottom sheet listing currencies so the user can pick one. newInstance stores the array
 * as a Serializable argument, and onViewCreated reads it back and hands it to the inner adapter.
 * The adapter binds each row's full name and symbol and records the Currency on its view holder.
 * Tapping a row sends that Currency to the listener set with setOnCurrencySelectedListener and
 * closes the sheet. The holder and adapter are inner classes, so they reach the fragment's
 * listener and dismiss directly.
 */
package com.renterex.cryptowatch.features.portfolio.currency

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.model.Currency

class CurrencyListDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private val currenciesKey = "available_currencies"
        fun getArgumentKey(): String = currenciesKey

        /**
         * Instances must come from here, because onViewCreated reads this argument with !! and an
         * unchecked cast.
         */
        fun newInstance(currencies: Array<Currency>): CurrencyListDialogFragment {
            return CurrencyListDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(currenciesKey, currencies)
                }
            }
        }
    }

    private var listener: OnCurrencySelectedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_currency_list_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The cast relies on the value having been stored by newInstance under currenciesKey.
        val available: Array<Currency> = this.arguments!!.getSerializable(currenciesKey) as Array<Currency>

        recyclerView.adapter = CurrencyAdapter(available)
    }

    fun setOnCurrencySelectedListener(listener: OnCurrencySelectedListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clearing the listener stops selections from reaching a paused host. The sheet is then
     * dismissed without throwing if state was already saved.
     */
    override fun onPause() {
        listener = null
        this.dismissAllowingStateLoss()
        super.onPause()
    }

    interface OnCurrencySelectedListener {
        fun onCurrencySelected(currency: Currency)
    }

    /**
     * Being inner lets the click handler read the fragment's listener and call its dismiss.
     */
    private inner class CurrencyViewHolder internal constructor(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_currency_list_dialog_item, parent, false)) {

        val nameView = itemView.findViewById(R.id.text_currency) as TextView
        val symbolView = itemView.findViewById(R.id.text_currency_symbol) as TextView

        /**
         * This is assigned on every bind because holders are recycled across positions, and a tap
         * reports whichever currency was bound last.
         */
        var currency: Currency? = null

        init {
            itemView.setOnClickListener {
                // With no currency bound or no listener set, the tap only closes the sheet.
                currency?.let { listener?.onCurrencySelected(it) }
                dismiss()
            }
        }
    }

    private inner class CurrencyAdapter(val currencies: Array<Currency>) : RecyclerView.Adapter<CurrencyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return CurrencyViewHolder(inflater, parent)
        }

        override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
            holder.nameView.text = currencies[position].fullName
            holder.symbolView.text = currencies[position].symbol
            holder.currency = currencies[position]
        }

        /**
         * An empty array gives an empty list, so nothing can be selected.
         */
        override fun getItemCount(): Int = currencies.size
    }
}
