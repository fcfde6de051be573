/*
 * Stores one price alarm as a Room row in price_alarm: a coin, exchange and currency, a trigger
 * direction, a target price and an enabled flag. retrievedPrice stays outside both the table and
 * equality, so two alarms compare equal whatever price was last fetched. AlarmTrigger turns the
 * direction into display text and a trend icon, and the companion rebuilds an alarm from a cursor
 * with the column layout read in fromSchema10Cursor.
 */
package com.renterex.cryptowatch.shared.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.database.Cursor
import com.renterex.cryptowatch.shared.CoinIcons
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.util.formatNumber
import java.io.Serializable

/**
 * Room generates the id on insert when it is left at 0; the other defaults give a Bitcoin,
 * CoinMarketCap, USD alarm that fires ABOVE a target of 0.0.
 */
@Entity(tableName = "price_alarm")
class PriceAlarm(
        @PrimaryKey(autoGenerate = true) var id: Long = 0,
        var coin: SelectableCoin = CoinType.Bitcoin.toSelectableCoin(),
        var exchange: Exchange = Exchange.CoinMarketCap,
        var currency: Currency = Currency.USD,
        var trigger: AlarmTrigger = AlarmTrigger.ABOVE,
        var targetPrice : Double = 0.0,
        var enabled : Boolean = true
) : Serializable {

    @Ignore
    var retrievedPrice : Double? = null

    // retrievedPrice is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PriceAlarm

        if (id != other.id) return false
        if (coin != other.coin) return false
        if (exchange != other.exchange) return false
        if (currency != other.currency) return false
        if (trigger != other.trigger) return false
        if (targetPrice != other.targetPrice) return false
        if (enabled != other.enabled) return false

        return true
    }

    /**
     * Uses the same seven fields that equals compares and multiplies the running result by 31
     * before adding each one, so equal alarms always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + coin.hashCode()
        result = 31 * result + exchange.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + trigger.hashCode()
        result = 31 * result + targetPrice.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }

    enum class AlarmTrigger {
        ABOVE,
        BELOW;

        fun prettyPrint(targetPrice: Double, currency: Currency): String {
            return when (this) {
                ABOVE -> "Above ${currency.symbol}" + targetPrice.formatNumber()
                BELOW -> "Below ${currency.symbol}" + targetPrice.formatNumber()
            }
        }

        fun trendImage(): Int {
            return when (this) {
                ABOVE -> CoinIcons.Drawable2.ic_trending_up_black_24dp
                BELOW -> CoinIcons.Drawable2.ic_trending_down_black_24dp
            }
        }
    }

    companion object {

        fun fromSchema10Cursor(c: Cursor) : PriceAlarm {
            val id = c.getLong(c.getColumnIndex("id"))

            val coin = SelectableCoin(
                c.getString(c.getColumnIndex("coinmarketcap_id")),
                c.getString(c.getColumnIndex("name")),
                c.getString(c.getColumnIndex("symbol"))
            )

            val exchange = Exchange.fromId(
                c.getInt(c.getColumnIndex("exchange")))

            val currency = Currency.valueOf(
                c.getString(c.getColumnIndex("currency")))

            // The trigger column holds the enum ordinal, so 0 gives ABOVE and 1 gives BELOW;
            // reordering the constants would change the meaning of stored rows.
            val trigger = AlarmTrigger.values()[c.getInt(c.getColumnIndex("trigger"))]
            val targetPrice = c.getDouble(c.getColumnIndex("targetPrice"))
            // Only 1 reads as enabled; any other stored integer reads as disabled.
            val enabled = (c.getInt(c.getColumnIndex("enabled")) == 1)

            return PriceAlarm(id, coin, exchange, currency, trigger, targetPrice, enabled)
        }
    }

}
