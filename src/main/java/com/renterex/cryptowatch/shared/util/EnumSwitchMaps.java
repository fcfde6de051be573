package com.renterex.cryptowatch.shared.util;

import com.renterex.cryptowatch.shared.data.coin.Coin;
import com.renterex.cryptowatch.shared.model.Currency;

/**
 * Ordinal-to-case tables for switches over {@link Coin} and {@link Currency}.
 */
public final class EnumSwitchMaps {
    /**
     * Indexed by ordinal, with case numbers starting at 1. A constant that is not listed keeps 0
     * and matches no case, so adding an enum constant requires a new entry here.
     */
    public static final int[] coinSwitchMap = new int[Coin.values().length];
    public static final int[] currencySwitchMap;

    static {
        coinSwitchMap[Coin.EthereumClassic.ordinal()] = 1;
        coinSwitchMap[Coin.Ethereum.ordinal()] = 2;
        coinSwitchMap[Coin.Bitcoin.ordinal()] = 3;
        coinSwitchMap[Coin.Iconomi.ordinal()] = 4;
        coinSwitchMap[Coin.Litecoin.ordinal()] = 5;
        coinSwitchMap[Coin.Melon.ordinal()] = 6;
        coinSwitchMap[Coin.Augur.ordinal()] = 7;
        coinSwitchMap[Coin.Ripple.ordinal()] = 8;
        coinSwitchMap[Coin.StellarLumens.ordinal()] = 9;
        coinSwitchMap[Coin.Zcash.ordinal()] = 10;
        coinSwitchMap[Coin.Monero.ordinal()] = 11;
        // Same scheme for Currency: unlisted constants map to 0.
        currencySwitchMap = new int[Currency.values().length];
        currencySwitchMap[Currency.BTC.ordinal()] = 1;
        currencySwitchMap[Currency.EUR.ordinal()] = 2;
        currencySwitchMap[Currency.USD.ordinal()] = 3;
        currencySwitchMap[Currency.CAD.ordinal()] = 4;
        currencySwitchMap[Currency.GBP.ordinal()] = 5;
        currencySwitchMap[Currency.JPY.ordinal()] = 6;
    }
}
