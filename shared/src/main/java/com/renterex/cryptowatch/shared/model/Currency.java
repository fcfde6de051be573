/*
 * Lists the currencies a portfolio value can be shown in, each with a display name and a symbol
 * fixed at construction and read back through getters. Symbols are not unique: USD and MXN both
 * use "$", and CNY and JPY both use "¥", so a symbol alone cannot identify a constant.
 */
package com.renterex.cryptowatch.shared.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public enum Currency {
    BTC("Bitcoin", "฿"),
    SAT("Satoshi", "ṣ"),
    USD("US Dollar", "$"),
    EUR("Euro", "€"),
    AUD("Australian Dollar", "A$"),
    BRL("Brazilian Real", "R$"),
    CAD("Canadian dollar", "C$"),
    CHF("Swiss Franc", "CHF"),
    CNY("Renminbi", "¥"),
    HKD("Hong Kong Dollar", "HK$"),
    IDR("Indonesian rupiah", "Rp"),
    INR("Indian Rupee", "₹"),
    JPY("Japanese Yen", "¥"),
    KRW("South Korean Won", "₩"),
    MXN("Mexican Peso", "$"),
    RUB("Russian Ruble", "₽"),
    GBP("Pound sterling", "£");

    @NotNull
    private final String fullName;

    @NotNull
    private final String symbol;

    /**
     * The Kotlin null checks throw on a null argument, so neither getter can ever return null.
     */
    private Currency(@NotNull String fullName, @NotNull String symbol) {
        Intrinsics.checkParameterIsNotNull(fullName, "fullName");
        Intrinsics.checkParameterIsNotNull(symbol, "symbol");

        this.fullName = fullName;
        this.symbol = symbol;
    }

    @NotNull
    public final String getFullName() {
        return this.fullName;
    }

    @NotNull
    public final String getSymbol() {
        return this.symbol;
    }
}
