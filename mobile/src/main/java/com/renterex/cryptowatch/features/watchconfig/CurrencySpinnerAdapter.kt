/*
 * Backs a spinner of currencies, each row showing a currency's full name and symbol. Rows are read
 * from an array that starts as every Currency value and can be replaced through setCurrencies;
 * positions index straight into it, and the helpers map between a position and a Currency.
 */
package com.renterex.cryptowatch.features.watchconfig

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.model.Currency

class CurrencySpinnerAdapter : BaseAdapter() {
    var currencies = Currency.values()
        private set

    override fun getCount(): Int {
        return currencies.size
    }

    override fun getItem(position: Int): Any {
        return currencies[position]
    }

    /**
     * Returns null for a position outside the array, where getItem would throw.
     */
    fun getCurrencyAt(position: Int): Currency? {
        return currencies.getOrNull(position)
    }

    fun setCurrencies(currencies: List<Currency>) {
        this.currencies = currencies.toTypedArray()
    }

    fun indexOfCurrency(currency: Currency): Int {
        return currencies.indexOf(currency)
    }

    /**
     * The id is the enum ordinal, not the position: if the array's first element has ordinal 3,
     * getItemId(0) returns 3.
     */
    override fun getItemId(position: Int): Long {
        return currencies[position].ordinal.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.currency_spinner_item, parent, false)
        val textView = view.findViewById<View>(R.id.text_currency) as TextView
        val symbol = view.findViewById<View>(R.id.text_currency_symbol) as TextView

        val currency = currencies[position]

        textView.text = currency.fullName
        symbol.text = currency.symbol

        return view
    }

    /**
     * BaseAdapter's default drop-down view comes from getView, so drop-down rows reuse the same
     * layout and binding.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val text = super.getDropDownView(position, convertView, parent)
        val tv = text.findViewById<TextView>(R.id.text_currency)

        return text
    }
}
