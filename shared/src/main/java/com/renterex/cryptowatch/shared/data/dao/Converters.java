/*
 * Room type converters that turn coins, currencies, exchanges and alarm triggers into column
 * values (JSON text, enum names, integer exchange ids and ordinals) and back. Each write/read pair
 * must stay inverse for stored rows to come back the same, and TickerWidgetDaoImpl calls them
 * directly when binding and reading ticker_widget rows. One static Gson instance serves all
 * converter instances, so instances carry no state of their own.
 */
package com.renterex.cryptowatch.shared.data.dao;

import android.arch.persistence.room.TypeConverter;

import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.model.PriceAlarm;
import com.google.gson.Gson;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class Converters {
    private static final Gson gson = new Gson();
    public static final Companion companion = new Companion(null);

    // Missing or blank JSON maps to no coin
    @TypeConverter
    public final SelectableCoin coinFromJson(String str) {
        CharSequence charSequence = str;
        // Any non-blank text goes straight to Gson, so malformed JSON surfaces as a Gson parse
        // exception rather than null.
        return charSequence == null || StringsKt.isBlank(charSequence) ? null : gson.fromJson(str, SelectableCoin.class);
    }

    @TypeConverter
    public final String coinToJson(SelectableCoin selectableCoin) {
        // A null coin throws here instead of being stored as NULL, so every persisted row carries
        // a coin.
        Intrinsics.checkParameterIsNotNull(selectableCoin, "coin");
        String json = gson.toJson(selectableCoin);
        Intrinsics.checkExpressionValueIsNotNull(json, "gson.toJson(coin)");
        return json;
    }

    // Missing or unknown names fall back to USD
    @TypeConverter
    public final Currency currencyFromName(String str) {
        // Catching Throwable covers both the explicit NPE for a null name and the exception
        // valueOf throws for an unmatched name. Matching is exact and case-sensitive, so "usd"
        // also falls back to USD.
        try {
            if (str == null) {
                Intrinsics.throwNpe();
            }
            return Currency.valueOf(str);
        } catch (Throwable th) {
            return Currency.USD;
        }
    }

    @TypeConverter
    public final String currencyToName(Currency currency) {
        // Null passes through and is stored as NULL, but currencyFromName reads NULL back as USD,
        // so a null currency does not survive a round trip.
        return currency != null ? currency.name() : null;
    }

    @TypeConverter
    public final Exchange exchangeFromId(int i) {
        return Exchange.Companion.fromId(i);
    }

    @TypeConverter
    public final int exchangeToId(Exchange exchange) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        return exchange.getId();
    }

    @TypeConverter
    public final PriceAlarm.AlarmTrigger alarmTriggerFromOrdinal(int i) {
        // Rows hold the constant's position, so reordering or inserting AlarmTrigger constants
        // changes what existing rows mean; a stored index beyond the current constants throws
        // ArrayIndexOutOfBoundsException.
        return PriceAlarm.AlarmTrigger.values()[i];
    }

    @TypeConverter
    public final int alarmTriggerToOrdinal(PriceAlarm.AlarmTrigger alarmTrigger) {
        Intrinsics.checkParameterIsNotNull(alarmTrigger, "alarm");
        return alarmTrigger.ordinal();
    }

    /**
     * Holds no members beyond its constructors; the public one taking a DefaultConstructorMarker
     * only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
