/*
 * Bundles a portfolio summary with its entries so it can be passed as a Parcelable. create derives
 * the totals from entries that must include Bitcoin, and the properties read those totals and the
 * entries back.
 */
package com.renterex.cryptowatch.shared.model

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.renterex.cryptowatch.shared.data.coin.CoinType

@Keep
data class PortfolioMessage(
    val price: Double = 0.0,
    val amountBtc: Double = 0.0,
    val currency: Currency = Currency.USD,
    val entries: List<PortfolioEntry> = listOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PortfolioMessage> {
            // The count read here tells the loop how many entries follow.
            override fun createFromParcel(parcel: Parcel) = PortfolioMessage(
                price = parcel.readDouble(),
                amountBtc = parcel.readDouble(),
                currency = Currency.valueOf(parcel.readString()),
                entries = mutableListOf<PortfolioEntry>().apply {
                    repeat(parcel.readInt()) {
                        this += PortfolioEntry.CREATOR.createFromParcel(parcel)
                    }
                }
            )

            override fun newArray(size: Int): Array<PortfolioMessage?> = arrayOfNulls(size)
        }

        /**
         * Throws when no entry resolves to Bitcoin. Entries are sorted by name first, so the
         * stored list is in name order.
         */
        @Throws(UninitializedPropertyAccessException::class)
        fun create(input: List<PortfolioEntry>): PortfolioMessage {
            val entries = input.sortedBy { it.name }
            val mainEntry =
                entries.firstOrNull { it.coin == CoinType.Bitcoin }
                    ?: throw UninitializedPropertyAccessException("Bitcoin not listed in entries")

            // amountBtc is the Bitcoin amount plus each other entry's amount times its price: 2
            // BTC plus 10 units at 0.05 gives 2.5.
            val altCoinEntries = entries.filter { it.coin != CoinType.Bitcoin }
            var total = 0.0
            altCoinEntries.forEach {
                total += (it.amount * it.price)
            }
            // The message takes its price and currency from the Bitcoin entry.
            return PortfolioMessage(mainEntry.price, total + mainEntry.amount, mainEntry.currency, entries)
        }
    }

    /**
     * Throws if entries has no Bitcoin entry, as with the default empty list; messages built by
     * create always have one.
     */
    val bitcoin by lazy {
        entries.firstOrNull { it.coin == CoinType.Bitcoin }!!
    }

    val altCoins get() = entries.filterNot { it.coin == CoinType.Bitcoin }

    /**
     * With amountBtc 2.5 and price 8000, this gives 20000.
     */
    val fiatValue get() = amountBtc * price

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(price)
        parcel.writeDouble(amountBtc)
        parcel.writeString(currency.name)
        // The count is written before the entries so createFromParcel knows how many to read back.
        parcel.writeInt(entries.size)
        entries.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int = 0
}
