/*
 * Carries a ranked list of tickers across a Parcelable boundary. writeToParcel writes the list
 * size and then each ticker's own parcel data. The Parcel constructor, reached through CREATOR,
 * reads the size and then rebuilds that many tickers in the same order, so writer and reader must
 * stay in step.
 */
package com.renterex.cryptowatch.shared.model

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker

@Keep
data class CoinMarketCapMessage(
    val ranking: List<CoinMarketCapTicker>
) : Parcelable {
    // Reads a size prefix followed by each ticker, without per-item null markers
    constructor(source: Parcel) : this(
        source.readInt().let { size ->
            ArrayList<CoinMarketCapTicker>(size).apply {
                repeat(size) {
                    // Any mismatch between the written size and the ticker data shifts every later
                    // read from the parcel.
                    add(CoinMarketCapTicker.CREATOR.createFromParcel(source) as CoinMarketCapTicker)
                }
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(ranking.size)
        for (ticker in ranking) {
            // Each ticker gets flags 0 rather than the flags passed in.
            ticker.writeToParcel(this, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinMarketCapMessage> = object : Parcelable.Creator<CoinMarketCapMessage> {
            override fun createFromParcel(source: Parcel): CoinMarketCapMessage = CoinMarketCapMessage(source)
            override fun newArray(size: Int): kotlin.Array<CoinMarketCapMessage?> = arrayOfNulls(size)
        }
    }
}
