/*
 * Models one coin holding as a row of the Room portfolio table, and it can also be passed between
 * components as a Parcelable. Entries come from the primary constructor (used by Room and by
 * CREATOR), from the secondary constructor, or from the nested builder, which fills in defaults
 * and stamps the current time. The schema 7 cursor reader goes through the builder. Price and
 * lastModified together decide staleness, and equals and hashCode use the same fields.
 */
package com.renterex.cryptowatch.shared.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import java.util.Comparator
import java.util.Date
import java.util.concurrent.TimeUnit

@Entity(tableName = "portfolio")
class PortfolioEntry(@PrimaryKey
                     @ColumnInfo(name = "coinmarketcap_id")
                     var coinMarketCapId: String,
                     var name: String = "",
                     var symbol: String = "",
                     var amount: Double = 0.0,
                     var exchange: Exchange = Exchange.CoinMarketCap,
                     var currency: Currency = Currency.BTC,
                     var price: Double = 0.0,
                     @ColumnInfo(name = "last_modified")
                     var lastModified: Long = System.currentTimeMillis()) : Parcelable {

    companion object {
        /**
         * Minutes after the last modification at which isStale reports true when called with no
         * argument.
         */
        const val DEFAULT_STALE_TIMEOUT = 5L

        // Reads a row of the schema 7 portfolio table: slug, amount, exchange id, currency
        fun fromSchema7Cursor(c: Cursor): PortfolioEntry? {
            // Columns are read by position, so the query must select them in the order listed
            // above. A slug CoinType cannot resolve yields null. No price reaches the builder, so
            // the entry gets 0.0 and isStale reports it stale until a price is set.
            val slug = c.getString(0)
            val coinType = CoinType.findByCoinMarketCapId(slug)
            return coinType?.let {
                PortfolioEntryBuilder(it)
                    .amount(c.getDouble(1))
                    .exchange(Exchange.fromId(c.getInt(2)))
                    .currency(Currency.valueOf(c.getString(3)))
                    .build()
            }
        }

        /**
         * Uses case-sensitive String.compareTo on name, so "Zcash" sorts before "bitcoin".
         */
        fun byCoinNameComparator(): Comparator<PortfolioEntry> =
            Comparator { entry, other -> entry.name.compareTo(other.name) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PortfolioEntry> {
            // Reads fields in exactly the order writeToParcel writes them; exchange and currency
            // arrive as name strings and are turned back with valueOf.
            override fun createFromParcel(parcel: Parcel) = PortfolioEntry(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                Exchange.valueOf(parcel.readString()),
                Currency.valueOf(parcel.readString()),
                parcel.readDouble(),
                parcel.readLong())

            override fun newArray(size: Int): Array<PortfolioEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Resolved from coinMarketCapId on every read rather than stored, and null when no CoinType
     * matches; Room does not persist it.
     */
    @Ignore
    var coin: CoinType? = null
        get() = CoinType.findByCoinMarketCapId(coinMarketCapId)
        private set

    /**
     * The getter rebuilds the Date from lastModified on every read, so later changes to
     * lastModified show up here.
     */
    @Ignore
    var lastModifiedDate: Date = Date(lastModified)
        get() = Date(lastModified)
        private set

    @Ignore
    constructor(coinMarketCapId: String,
                name: String,
                symbol: String,
                amount: Double,
                exchange: Exchange,
                currency: Currency,
                price: Double) : this(coinMarketCapId = coinMarketCapId) {
        this.amount = amount
        this.exchange = exchange
        this.currency = currency
        this.price = price
        this.name = name
        this.symbol = symbol
        lastModified = System.currentTimeMillis()
    }

    @Ignore
    fun isStale(minutes: Long = DEFAULT_STALE_TIMEOUT): Boolean {
        // A price of zero or less counts as stale whatever its age. Otherwise the entry is
        // compared with now minus the timeout: at 12:00:00 with 5 minutes, an entry modified at
        // 11:54:59 is stale and one modified at 11:55:01 is not.
        if (price <= 0)
            return true
        val timeout = Date()
        timeout.time -= TimeUnit.MINUTES.toMillis(minutes)
        return lastModifiedDate.before(timeout)
    }

    /**
     * Name, symbol and lastModified are left out, so an entry whose only change is a newer
     * timestamp still counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as PortfolioEntry

        if (coinMarketCapId != other.coinMarketCapId) return false
        if (amount != other.amount) return false
        if (exchange != other.exchange) return false
        if (currency != other.currency) return false
        return price == other.price
    }

    /**
     * Hashes the same five fields that equals compares, so equal entries get equal hashes.
     */
    override fun hashCode(): Int {
        var result = coinMarketCapId.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + exchange.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + price.hashCode()
        return result
    }

    override fun toString(): String {
        return "PortfolioEntry(coinMarketCapId='$coinMarketCapId', name='$name', symbol='$symbol', amount=$amount, exchange=$exchange, currency=$currency, price=$price, lastModified=$lastModified)"
    }

    class PortfolioEntryBuilder {
        private val coinMarketCapId: String
        private val name: String
        private val symbol: String
        private var amount: Double = 0.0
        private var currency: Currency? = null
        private var exchange: Exchange? = null
        private var price: Double? = null

        constructor(coinMarketCapId: String, name: String, symbol: String) {
            this.coinMarketCapId = coinMarketCapId
            this.name = name
            this.symbol = symbol
        }

        constructor(coin: CoinType) {
            this.coinMarketCapId = coin.slug
            this.name = coin.coinName
            this.symbol = coin.symbol
        }


        fun amount(amount: Double) = apply { this.amount = amount }

        fun coinMarketCapId(amount: Double) = apply { this.amount = amount }

        fun exchange(exchange: Exchange) = apply { this.exchange = exchange }

        fun price(price: Double?) = apply { this.price = price }

        fun currency(currency: Currency) = apply { this.currency = currency }

        /**
         * Unset exchange, currency and price become CoinMarketCap, BTC and 0.0, and lastModified
         * is the time of this call.
         */
        fun build(): PortfolioEntry {
            return PortfolioEntry(coinMarketCapId, name, symbol,
                amount,
                exchange ?: Exchange.CoinMarketCap,
                currency ?: Currency.BTC,
                price ?: 0.toDouble(), System.currentTimeMillis())
        }
    }

    /**
     * This order must match the reads in CREATOR; the exchange and currency are written by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coinMarketCapId)
        parcel.writeString(name)
        parcel.writeString(symbol)
        parcel.writeDouble(amount)
        parcel.writeString(exchange.name)
        parcel.writeString(currency.name)
        parcel.writeDouble(price)
        parcel.writeLong(lastModified)
    }

    override fun describeContents(): Int {
        return 0
    }
}
