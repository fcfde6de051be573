package com.renterex.cryptowatch.features.watchconfig

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.GlideApp
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.util.loadCoinIconByMarketCapId
import timber.log.Timber

/**
 * Items live in [coins], not in ArrayAdapter's own list, so count, item, id and view lookups all
 * read [coins].
 */
class CoinSpinnerAdapter(context: Context) : ArrayAdapter<SelectableCoin>(context, R.layout.coin_spinner_item, R.id.text_coin) {
    var coins: List<SelectableCoin> = listOf()
        // Simple setter which notifies the dataset changed.
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Throws IndexOutOfBoundsException for a position outside [coins]; getCoinOrNull returns null
     * instead.
     */
    override fun getItem(position: Int): SelectableCoin {
        return coins[position]
    }

    override fun getCount(): Int {
        return coins.size
    }

    /**
     * Returns the [SelectableCoin] instance displayed at position [position].
     */
    fun getCoinAt(position: Int): SelectableCoin? {
        return coins.getOrNull(position)
    }

    /**
     * Returns the [SelectableCoin] at [position], or null if there is none.
     */
    fun getCoinOrNull(position: Int): SelectableCoin? {
        return coins.getOrNull(position)
    }

    fun indexOfCoin(coin: SelectableCoin): Int {
        return coins.indexOf(coin)
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the coinMarketCapId hash, so coins sharing a marketCapId share an id,
        // and different ids can collide.
        return coins[position].coinMarketCapId.hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.coin_spinner_item, parent, false)

        val coin = coins[position]

        val textView = view.findViewById<View>(R.id.text_coin) as TextView

        textView.text = coin.name

        // Grab the CoinType matching the marketCapId of the SelectableCoin.
        val coinType = CoinType.findByCoinMarketCapId(coin.coinMarketCapId)

        // Try to load the local iconId belonging to CoinType.
        val fallbackIcon = coinType?.getFallbackIconId(view.context) ?: -1

        // A missing CoinType yields -1, and a resource id of 0 means no drawable, so both cases
        // load the icon over the network.
        if (fallbackIcon <= 0) {
            // If CoinType didn't match or if the CoinType didn't have a local drawable, load it from the URL.
            Timber.d("Falling back to imageUrl for coin ${coin.name}")
            GlideApp.with(view.context)
                    .loadCoinIconByMarketCapId(coin.coinMarketCapId)
                    .into(view.findViewById<ImageView>(R.id.image_coin))
        } else {
            // Use the local fallback icon.
            val imageView = view.findViewById<View>(R.id.image_coin) as ImageView
            GlideApp.with(view.context).clear(imageView)
            imageView.setImageResource(fallbackIcon)
        }

        return view
    }

    /**
     * Drop-down rows reuse the same layout and binding as the collapsed spinner row.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return getView(position, convertView, parent)
    }
}
