/*
 * Carries a coin id with two float lists, timestamps and prices, and is Parcelable so it can be
 * passed between Android components.
 */
package com.renterex.cryptowatch.shared.model

import android.os.Parcel
import android.os.Parcelable

data class TrendMessage(val timestamps: List<Float>, val prices: List<Float>, val coinMarketCapId: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as its size followed by its floats, so the reader knows how many values
     * to read before the next field.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(timestamps.size)
        for (f in timestamps) parcel.writeFloat(f)

        parcel.writeInt(prices.size)
        for (f in prices) parcel.writeFloat(f)

        parcel.writeString(coinMarketCapId)
    }

    class Creator : Parcelable.Creator<TrendMessage> {
        override fun createFromParcel(parcel: Parcel): TrendMessage {
            val timesSize = parcel.readInt()
            val timestamps = ArrayList<Float>(timesSize)
            // Counting down from the size runs the loop exactly size times, for example 3, 2, 1
            // for three floats, and not at all for an empty list.
            for (i in timesSize downTo 1) timestamps.add(parcel.readFloat())

            val pricesSize = parcel.readInt()
            val prices = ArrayList<Float>(pricesSize)
            for (i in pricesSize downTo 1) prices.add(parcel.readFloat())

            val coinMarketCapId = parcel.readString()
            return TrendMessage(timestamps, prices, coinMarketCapId)
        }

        override fun newArray(i: Int): Array<TrendMessage?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
