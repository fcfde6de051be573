/*
 * Backs a spinner of exchanges, each row showing an exchange's name and icon. The list starts as
 * every Exchange value, and any later assignment calls notifyDataSetChanged so the spinner
 * redraws; positions index straight into it, and the helpers map between a position and an
 * Exchange.
 */
package com.renterex.cryptowatch.features.watchconfig

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.data.exchange.Exchange

class ExchangeSpinnerAdapter : BaseAdapter() {

    var exchanges: List<Exchange> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        exchanges = Exchange.values().asList()
    }

    override fun getCount(): Int {
        return exchanges.count()
    }

    override fun getItem(position: Int): Any {
        return exchanges[position]
    }

    fun getExchangeAt(position: Int): Exchange? {
        return exchanges.getOrNull(position)
    }

    fun indexOfExchange(exchange: Exchange): Int {
        return exchanges.indexOf(exchange)
    }

    /**
     * The id comes from the enum ordinal, so it stays the same for an exchange even if the list is
     * reordered or filtered.
     */
    override fun getItemId(position: Int): Long {
        return exchanges[position].ordinal.toLong()
    }

    /**
     * A recycled convertView is reused as is, so both the text and the icon are set on every call,
     * overwriting the values from the row it last showed.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.exchange_spinner_item, parent, false)
        val textView = view.findViewById<View>(R.id.text_exchange) as TextView
        textView.text = exchanges[position].name

        val iconView = view.findViewById<View>(R.id.image_exchange) as ImageView
        iconView.setImageResource(exchanges[position].icon)

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val text = super.getDropDownView(position, convertView, parent)
        val tv = text.findViewById<TextView>(R.id.text_exchange)

        return text
    }
}
