/*
 * Ticker for one coin that Gson fills from JSON, exposed as a PriceQuote and able to pass through
 * Android Parcels. The price, volume and market-cap fields each accept the USD key or any listed
 * alternate currency key, so one class holds whichever currency the response carried.
 * writeToParcel and CREATOR must keep the same field order and null-flag scheme. EMPTY is a
 * ready-made placeholder instance.
 */
package com.renterex.cryptowatch.shared.data.exchange.coinmarketcap

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.renterex.cryptowatch.shared.data.ticker.PriceQuote
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its fields through code shrinking, since Gson fills them by reflection using
 * the serialized names.
 */
@Keep
data class CoinMarketCapTicker(
		@SerializedName(value = "id") var id: String,
		@SerializedName(value = "name") var name: String,
		@SerializedName(value = "symbol") var symbol: String,
		@SerializedName(value = "rank") var rank: Int,
		@SerializedName(
				value = "price_usd",
				alternate = [
					"price_eur", "price_aud", "price_brl", "price_cad", "price_chf", "price_cny",
					"price_hkd", "price_idr", "price_inr", "price_jpy", "price_krw", "price_mxn",
					"price_rub", "price_gbp"
				]
		) private var price: Double,
		@SerializedName(value = "price_btc") var price_btc: Double,
		@SerializedName(
				value = "24h_volume_usd",
				alternate = [
					"24h_volume_eur", "24h_volume_aud", "24h_volume_brl", "24h_volume_cad",
					"24h_volume_chf", "24h_volume_cny", "24h_volume_hkd", "24h_volume_idr",
					"24h_volume_inr", "24h_volume_jpy", "24h_volume_krw", "24h_volume_mxn",
					"24h_volume_rub", "24h_volume_gbp"
				]
		) var volume_24h: Double?,
		@SerializedName(
				value = "market_cap_usd",
				alternate = [
					"market_cap_eur", "market_cap_aud", "market_cap_brl", "market_cap_cad",
					"market_cap_chf", "market_cap_cny", "market_cap_hkd", "market_cap_idr",
					"market_cap_inr", "market_cap_jpy", "market_cap_krw", "market_cap_mxn",
					"market_cap_rub", "market_cap_gbp"
				]
		) var market_cap: Double?,
		@SerializedName(value = "available_supply") var available_supply: Double?,
		@SerializedName(value = "total_supply") var total_supply: Double?,
		@SerializedName(value = "percent_change_1h") var percent_change_1h: Double,
		@SerializedName(value = "percent_change_24h") var percent_change_24h: Double,
		@SerializedName(value = "percent_change_7d") var percent_change_7d: Double,
		@SerializedName(value = "last_updated") var last_updated: Long) : Parcelable, PriceQuote {

	// price holds whichever of price_usd or the alternate price_* keys appeared in the JSON, so
	// its currency depends on the response.
	override fun getPrice(): Double = price

	// Returns percent_change_24h, which is declared non-null here even though the interface return
	// type permits null.
	override fun get24HourChange(): Double? = percent_change_24h

	override fun describeContents() = 0

	// The write order defines the parcel layout. createFromParcel must read in exactly this
	// sequence, or every later value is read from the wrong position.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(name)
		parcel.writeString(symbol)
		parcel.writeInt(rank)
		parcel.writeDouble(price)
		parcel.writeDouble(price_btc)
		// Nullable values are written as a presence flag followed by the value
		volume_24h?.let { it: Double ->
			parcel.writeInt(1)
			parcel.writeDouble(it)
		} ?: run { parcel.writeInt(0) }
		market_cap?.let { it ->
			parcel.writeInt(1)
			parcel.writeDouble(it)
		} ?: run { parcel.writeInt(0) }
		available_supply?.let { it ->
			parcel.writeInt(1)
			parcel.writeDouble(it)
		} ?: run { parcel.writeInt(0) }
		total_supply?.let { it ->
			parcel.writeInt(1)
			parcel.writeDouble(it)
		} ?: run { parcel.writeInt(0) }
		parcel.writeDouble(percent_change_1h)
		parcel.writeDouble(percent_change_24h)
		parcel.writeDouble(percent_change_7d)
		parcel.writeLong(last_updated)
	}

	companion object {
		/**
		 * Placeholder with blank strings, -1 for rank and last_updated, and 0.0 for every number,
		 * including the nullable fields, which are not set to null.
		 */
		val EMPTY = CoinMarketCapTicker("", "", "", -1, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, -1)
		/**
		 * Returns the same shared EMPTY instance on every access rather than building a new
		 * object.
		 */
		val empty get() = EMPTY
		@JvmField
		val CREATOR: Parcelable.Creator<CoinMarketCapTicker> = object : Parcelable.Creator<CoinMarketCapTicker> {
			// The !! on each string throws if the parcel held null. Each nullable Double reads its
			// flag first. A flag of 0 yields null and reads no double, while 1 is followed by the
			// stored value.
			override fun createFromParcel(parcel: Parcel) =
					CoinMarketCapTicker(
							parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
							parcel.readDouble(), parcel.readDouble(),
							if (parcel.readInt() != 0) parcel.readDouble() else null,
							if (parcel.readInt() != 0) parcel.readDouble() else null,
							if (parcel.readInt() != 0) parcel.readDouble() else null,
							if (parcel.readInt() != 0) parcel.readDouble() else null,
							parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readLong())

			// Returns an array of the requested size with every slot null.
			override fun newArray(size: Int) = arrayOfNulls<CoinMarketCapTicker>(size)
		}
	}
}
