/*
 * Shows a bottom sheet listing exchanges so the user can choose one. newInstance puts the array
 * into the arguments as a Serializable, and onViewCreated restores it and gives it to the inner
 * adapter. The adapter binds each row's name and logo and keeps the Exchange on the holder. A row
 * tap forwards that Exchange to the listener registered through setOnExchangeSelectedListener,
 * then closes the sheet. Clearing the listener in onPause means selections only reach a host that
 * is still resumed.
 */
package com.renterex.cryptowatch.features.portfolio.exchange

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.data.exchange.Exchange

class ExchangeListDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private val exchangesKey = "available_exchanges"
        fun getArgumentKey(): String = exchangesKey

        /**
         * Create the fragment through this method, since onViewCreated force-unwraps the arguments
         * and casts the stored value.
         */
        fun newInstance(exchanges: Array<Exchange>): ExchangeListDialogFragment {
            return ExchangeListDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(exchangesKey, exchanges)
                }
            }
        }
    }

    private var listener: OnExchangeSelectedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_exchange_list_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The unchecked cast expects exactly the array that newInstance saved under exchangesKey.
        val available: Array<Exchange> = this.arguments!!.getSerializable(exchangesKey) as Array<Exchange>

        recyclerView.adapter = ExchangeAdapter(available)
    }

    fun setOnExchangeSelectedListener(listener: OnExchangeSelectedListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The listener is dropped before dismissing so no selection reaches a paused host. State loss
     * is allowed because saved state may already exist.
     */
    override fun onPause() {
        listener = null
        this.dismissAllowingStateLoss()
        super.onPause()
    }

    interface OnExchangeSelectedListener {
        fun onExchangeSelected(exchange: Exchange)
    }

    /**
     * The inner class gives the row click access to the fragment's listener and dismiss.
     */
    private inner class ExchangeViewHolder internal constructor(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_exchange_list_dialog_item, parent, false)) {

        val nameView = itemView.findViewById(R.id.text_exchange) as TextView
        val logoView = itemView.findViewById(R.id.image_exchange) as ImageView

        /**
         * This is rebound with each onBindViewHolder because recycled holders move between
         * positions.
         */
        var exchange: Exchange? = null

        init {
            itemView.setOnClickListener {
                // A tap before any bind, or with no listener set, simply closes the sheet.
                exchange?.let { listener?.onExchangeSelected(it) }
                dismiss()
            }
        }
    }

    private inner class ExchangeAdapter(val exchanges: Array<Exchange>) : RecyclerView.Adapter<ExchangeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExchangeViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ExchangeViewHolder(inflater, parent)
        }

        override fun onBindViewHolder(holder: ExchangeViewHolder, position: Int) {
            holder.nameView.text = exchanges[position].name
            // icon is passed to setImageResource, so it must be a valid drawable resource id or
            // the call fails.
            holder.logoView.setImageResource(exchanges[position].icon)
            holder.exchange = exchanges[position]
        }

        /**
         * The row count follows the array, and an empty array leaves the sheet with no choices.
         */
        override fun getItemCount(): Int = exchanges.size
    }
}
