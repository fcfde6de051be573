package com.renterex.cryptowatch.shared.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange

@Entity(tableName = "ticker_widget")
class TickerWidgetConfig constructor(
        @PrimaryKey var id: Long = 0L,
        var coin: SelectableCoin = CoinType.Bitcoin.toSelectableCoin(),
        var exchange: Exchange = Exchange.CoinMarketCap,
        var currency: Currency = Currency.USD
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TickerWidgetConfig

        if (id != other.id) return false
        if (coin != other.coin) return false
        if (exchange != other.exchange) return false
        if (currency != other.currency) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + coin.hashCode()
        result = 31 * result + exchange.hashCode()
        result = 31 * result + currency.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order is id, coin, exchange name, currency name; createFromParcel reads in exactly
     * this order, so any change must be made in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        coin.writeToParcel(parcel, 0)
        // Exchange and currency are written by name here, while the cursor layout below stores the
        // exchange as an integer id.
        parcel.writeString(exchange.name)
        parcel.writeString(currency.name)
    }

    class Creator : Parcelable.Creator<TickerWidgetConfig> {
        override fun createFromParcel(parcel: Parcel): TickerWidgetConfig {
            return TickerWidgetConfig(
            parcel.readLong(),
            SelectableCoin.CREATOR.createFromParcel(parcel),
            Exchange.valueOf(parcel.readString()!!),
            Currency.valueOf(parcel.readString()!!))

        }

        override fun newArray(size: Int): Array<TickerWidgetConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        fun fromSchema10Cursor(c: Cursor): TickerWidgetConfig? {
            // The coin is resolved first, so a row whose coin id matches no CoinType returns null
            // before any other column is read, and callers must handle that null.
            val coin = CoinType.findByCoinMarketCapId(c.getString(c.getColumnIndex("coin")))
                    ?.toSelectableCoin() ?: return null

            val id =  c.getLong(c.getColumnIndex("id"))
            val exchange = Exchange.fromId(c.getInt(c.getColumnIndex("exchange")))
            val currency = Currency.valueOf(c.getString(c.getColumnIndex("currency")))

            return TickerWidgetConfig(id, coin, exchange, currency)
        }

        @JvmField
        val CREATOR = Creator()
    }

    class TickerWidgetConfigBuilder(private val id: Long) {

        private var exchange: Exchange? = null
        private var currency: Currency? = null
        private var coin: SelectableCoin? = null

        fun exchange(exchange: Exchange): TickerWidgetConfigBuilder {
            this.exchange = exchange
            return this
        }

        fun currency(currency: Currency): TickerWidgetConfigBuilder {
            this.currency = currency
            return this
        }

        fun coin(coin: SelectableCoin): TickerWidgetConfigBuilder {
            this.coin = coin
            return this
        }

        /**
         * Unset fields fall back to the constructor defaults, so
         * TickerWidgetConfigBuilder(5).build() gives a Bitcoin, CoinMarketCap, USD config with id
         * 5.
         */
        fun build(): TickerWidgetConfig {
            return TickerWidgetConfig().also {
                it.id = id
                it.coin = coin ?: CoinType.Bitcoin.toSelectableCoin()
                it.exchange = exchange ?: Exchange.CoinMarketCap
                it.currency = currency ?: Currency.USD
            }
        }
    }
}
