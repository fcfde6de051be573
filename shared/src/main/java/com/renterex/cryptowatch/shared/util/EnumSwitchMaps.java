/*
 * Lookup tables that turn a CoinType or Currency ordinal into a fixed case number, so code can
 * switch on a stable int instead of the ordinal. Each array is sized to its enum's value count and
 * filled once in the static initializer.
 */
package com.renterex.cryptowatch.shared.util;

import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.model.Currency;

/**
 * Ordinal-to-case tables for switches over {@link CoinType} and {@link Currency}.
 */
public final class EnumSwitchMaps {
    /**
     * A constant not listed below keeps the default 0, a value none of the listed cases use. For
     * example, coinSwitchMap[CoinType.Bitcoin.ordinal()] is 3 wherever Bitcoin sits in the enum.
     */
    public static final int[] coinSwitchMap = new int[CoinType.values().length];
    public static final int[] currencySwitchMap;

    static {
        coinSwitchMap[CoinType.EthereumClassic.ordinal()] = 1;
        coinSwitchMap[CoinType.Ethereum.ordinal()] = 2;
        coinSwitchMap[CoinType.Bitcoin.ordinal()] = 3;
        coinSwitchMap[CoinType.Iconomi.ordinal()] = 4;
        coinSwitchMap[CoinType.Litecoin.ordinal()] = 5;
        coinSwitchMap[CoinType.Melon.ordinal()] = 6;
        coinSwitchMap[CoinType.Augur.ordinal()] = 7;
        coinSwitchMap[CoinType.Ripple.ordinal()] = 8;
        coinSwitchMap[CoinType.StellarLumens.ordinal()] = 9;
        coinSwitchMap[CoinType.Zcash.ordinal()] = 10;
        coinSwitchMap[CoinType.Monero.ordinal()] = 11;
        // Assigned inside the static block, so it is filled before other classes can read it once
        // class initialization completes.
        currencySwitchMap = new int[Currency.values().length];
        currencySwitchMap[Currency.BTC.ordinal()] = 1;
        currencySwitchMap[Currency.EUR.ordinal()] = 2;
        currencySwitchMap[Currency.USD.ordinal()] = 3;
        currencySwitchMap[Currency.CAD.ordinal()] = 4;
        currencySwitchMap[Currency.GBP.ordinal()] = 5;
        currencySwitchMap[Currency.JPY.ordinal()] = 6;
    }
}
