/*
 * Models each supported exchange as an enum constant that carries a numeric id, a table of the
 * coin/currency pairs it quotes, and an icon value, and answers which exchanges can price a given
 * pair. Every lookup goes through the single Companion instance, and the static fromId and
 * forSelectableCoin on the enum only forward to it. forCoin and forSelectableCoin build a pair and
 * hand it to forPair, which asks supports on every constant in declaration order and keeps the
 * ones that answer true. supports reads a table only through getSupportedPairs, which expands an
 * empty table into every CoinType and Currency combination, and it maps a SAT request onto the BTC
 * entry for the same coin. Nothing changes after class initialization, so there is no cache and
 * each call rebuilds its result.
 */
package com.renterex.cryptowatch.shared.data.exchange;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.CoinIcons;
import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.model.Currency;

import java.util.ArrayList;
import java.util.List;

/**
 * List of currently supported exchanges.
 */
public enum Exchange {
    /**
     * Bitstamp, id 1. It quotes in USD and EUR for each coin, plus BTC for every coin except
     * Bitcoin. Bitcoin in SAT is therefore unsupported here.
     */
    Bitstamp(1, new Pair[]{
        k.a(CoinType.Bitcoin, Currency.USD),
        k.a(CoinType.Bitcoin, Currency.EUR),

        k.a(CoinType.Litecoin, Currency.USD),
        k.a(CoinType.Litecoin, Currency.EUR),
        k.a(CoinType.Litecoin, Currency.BTC),

        k.a(CoinType.Ethereum, Currency.USD),
        k.a(CoinType.Ethereum, Currency.EUR),
        k.a(CoinType.Ethereum, Currency.BTC),

        k.a(CoinType.BitcoinCash, Currency.USD),
        k.a(CoinType.BitcoinCash, Currency.EUR),
        k.a(CoinType.BitcoinCash, Currency.BTC),

        k.a(CoinType.Ripple, Currency.USD),
        k.a(CoinType.Ripple, Currency.EUR),
        k.a(CoinType.Ripple, Currency.BTC)
    }, CoinIcons.Drawable2.ic_bitstamp),

    /**
     * Poloniex, id 2. Most entries are BTC-quoted, so SAT is available for all of those coins. A
     * smaller group is quoted in USD. Bitcoin appears only against USD.
     */
    Poloniex(2, new Pair[]{
        k.a(CoinType.Ethereum, Currency.BTC),
        k.a(CoinType.Litecoin, Currency.BTC),
        k.a(CoinType.Ripple, Currency.BTC),
        k.a(CoinType.Zcash, Currency.BTC),
        k.a(CoinType.Bitshares, Currency.BTC),
        k.a(CoinType.Digibyte, Currency.BTC),
        k.a(CoinType.EthereumClassic, Currency.BTC),
        k.a(CoinType.Siacoin, Currency.BTC),
        k.a(CoinType.Nxt, Currency.BTC),
        k.a(CoinType.Stratis, Currency.BTC),
        k.a(CoinType.Golem, Currency.BTC),
        k.a(CoinType.Factom, Currency.BTC),
        k.a(CoinType.StellarLumens, Currency.BTC),
        k.a(CoinType.Dash, Currency.BTC),
        k.a(CoinType.Lisk, Currency.BTC),
        k.a(CoinType.Nem, Currency.BTC),
        k.a(CoinType.Monero, Currency.BTC),
        k.a(CoinType.Doge, Currency.BTC),
        k.a(CoinType.Ardor, Currency.BTC),
        k.a(CoinType.Steem, Currency.BTC),
        k.a(CoinType.SysCoin, Currency.BTC),
        k.a(CoinType.MaidSafeCoin, Currency.BTC),
        k.a(CoinType.GameCredits, Currency.BTC),
        k.a(CoinType.Augur, Currency.BTC),
        k.a(CoinType.Bytecoin, Currency.BTC),
        k.a(CoinType.Decred, Currency.BTC),
        k.a(CoinType.Gnosis, Currency.BTC),
        k.a(CoinType.Peercoin, Currency.BTC),
        k.a(CoinType.BitcoinDark, Currency.BTC),
        k.a(CoinType.StorjcoinX, Currency.BTC),
        k.a(CoinType.Burst, Currency.BTC),
        k.a(CoinType.Namecoin, Currency.BTC),
        k.a(CoinType.LBRYCredits, Currency.BTC),

        k.a(CoinType.Bitcoin, Currency.USD),
        k.a(CoinType.Ethereum, Currency.USD),
        k.a(CoinType.Litecoin, Currency.USD),
        k.a(CoinType.Zcash, Currency.USD),
        k.a(CoinType.EthereumClassic, Currency.USD),
        k.a(CoinType.Ripple, Currency.USD),
        k.a(CoinType.Nxt, Currency.USD),
        k.a(CoinType.Dash, Currency.USD),
        k.a(CoinType.Monero, Currency.USD),
        k.a(CoinType.StellarLumens, Currency.USD),
        k.a(CoinType.Augur, Currency.USD),

        k.a(CoinType.BitcoinPlus, Currency.BTC),
    }, CoinIcons.Drawable2.ic_poloniex),

    /**
     * Wex, id 3. It is the only table here that quotes in RUB. Bitcoin has no BTC entry, so
     * Bitcoin in SAT is unsupported.
     */
    Wex(3, new Pair[]{
            k.a(CoinType.Bitcoin, Currency.USD),
            k.a(CoinType.Bitcoin, Currency.RUB),
            k.a(CoinType.Bitcoin, Currency.EUR),

            k.a(CoinType.Ethereum, Currency.USD),
            k.a(CoinType.Ethereum, Currency.RUB),
            k.a(CoinType.Ethereum, Currency.EUR),
            k.a(CoinType.Ethereum, Currency.BTC),

            k.a(CoinType.Peercoin, Currency.USD),
            k.a(CoinType.Peercoin, Currency.BTC),

            k.a(CoinType.Namecoin, Currency.USD),
            k.a(CoinType.Namecoin, Currency.BTC),

            k.a(CoinType.Novacoin, Currency.USD),
            k.a(CoinType.Novacoin, Currency.BTC),

            k.a(CoinType.Dash, Currency.USD),
            k.a(CoinType.Dash, Currency.RUB),
            k.a(CoinType.Dash, Currency.EUR),
            k.a(CoinType.Dash, Currency.BTC),

            k.a(CoinType.BitcoinCash, Currency.USD),
            k.a(CoinType.BitcoinCash, Currency.BTC),

            k.a(CoinType.Zcash, Currency.USD),
            k.a(CoinType.Zcash, Currency.BTC),

            k.a(CoinType.Litecoin, Currency.USD),
            k.a(CoinType.Litecoin, Currency.RUB),
            k.a(CoinType.Litecoin, Currency.EUR),
            k.a(CoinType.Litecoin, Currency.BTC),
    }, CoinIcons.Drawable2.ic_btce),

    // An empty list stands for every coin/currency pair
    CoinMarketCap(4, new Pair[]{}, CoinIcons.Drawable2.ic_coinmarketcap),

    /**
     * Bittrex, id 5. This is a long BTC-quoted block followed by a shorter USD block. Coins listed
     * only in the USD block would not get SAT.
     */
    Bittrex(5, new Pair[]{
            k.a(CoinType.Litecoin, Currency.BTC),
            k.a(CoinType.Ethereum, Currency.BTC),
            k.a(CoinType.BitcoinCash, Currency.BTC),
            k.a(CoinType.Byteball, Currency.BTC),
            k.a(CoinType.Stratis, Currency.BTC),
            k.a(CoinType.Ripple, Currency.BTC),
            k.a(CoinType.Dash, Currency.BTC),
            k.a(CoinType.Nxt, Currency.BTC),
            k.a(CoinType.EthereumClassic, Currency.BTC),
            k.a(CoinType.Zcash, Currency.BTC),
            k.a(CoinType.Monero, Currency.BTC),
            k.a(CoinType.Siacoin, Currency.BTC),
            k.a(CoinType.GameCredits, Currency.BTC),
            k.a(CoinType.Golem, Currency.BTC),
            k.a(CoinType.Digibyte, Currency.BTC),
            k.a(CoinType.FirstBlood, Currency.BTC),
            k.a(CoinType.Bitshares, Currency.BTC),
            k.a(CoinType.Nem, Currency.BTC),
            k.a(CoinType.Wings, Currency.BTC),
            k.a(CoinType.ReddCoin, Currency.BTC),
            k.a(CoinType.Lisk, Currency.BTC),
            k.a(CoinType.Steem, Currency.BTC),
            k.a(CoinType.Ardor, Currency.BTC),
            k.a(CoinType.DigitalNote, Currency.BTC),
            k.a(CoinType.Ark, Currency.BTC),
            k.a(CoinType.StellarLumens, Currency.BTC),
            k.a(CoinType.Doge, Currency.BTC),
            k.a(CoinType.SingularDTV, Currency.BTC),
            k.a(CoinType.Burst, Currency.BTC),
            k.a(CoinType.Peercoin, Currency.BTC),
            k.a(CoinType.ZCoin, Currency.BTC),
            k.a(CoinType.Status, Currency.BTC),
            k.a(CoinType.TenX, Currency.BTC),
            k.a(CoinType.AdEx, Currency.BTC),
            k.a(CoinType.NAVCoin, Currency.BTC),
            k.a(CoinType.Edgeless, Currency.BTC),
            k.a(CoinType.Verge, Currency.BTC),
            k.a(CoinType.Groestl, Currency.BTC),
            k.a(CoinType.SafeExchangeCoin, Currency.BTC),
            k.a(CoinType.Potcoin, Currency.BTC),
            k.a(CoinType.Metal, Currency.BTC),
            k.a(CoinType.Pivx, Currency.BTC),
            k.a(CoinType.BasicAttentionToken, Currency.BTC),
            k.a(CoinType.Civic, Currency.BTC),
            k.a(CoinType.Decred, Currency.BTC),
            k.a(CoinType.ZenCash, Currency.BTC),
            k.a(CoinType.StartCoin, Currency.BTC),
            k.a(CoinType.Particl, Currency.BTC),
            k.a(CoinType.HempCoin, Currency.BTC),
            k.a(CoinType.Storj, Currency.BTC),
            k.a(CoinType.Factom, Currency.BTC),
            k.a(CoinType.Mysterium, Currency.BTC),
            k.a(CoinType.Counterparty, Currency.BTC),
            k.a(CoinType.iExecRLC, Currency.BTC),
            k.a(CoinType.Numeraire, Currency.BTC),
            k.a(CoinType.District0x, Currency.BTC),
            k.a(CoinType.Synereo, Currency.BTC),
            k.a(CoinType.Bancor, Currency.BTC),
            k.a(CoinType.IOCoin, Currency.BTC),
            k.a(CoinType.Melon, Currency.BTC),
            k.a(CoinType.Lunyr, Currency.BTC),
            k.a(CoinType.Gulden, Currency.BTC),
            k.a(CoinType.Qtum, Currency.BTC),
            k.a(CoinType.Neo, Currency.BTC),
            k.a(CoinType.OmiseGo, Currency.BTC),
            k.a(CoinType.Gnosis, Currency.BTC),
            k.a(CoinType.FunFair, Currency.BTC),
            k.a(CoinType.Ubiq, Currency.BTC),
            k.a(CoinType.MaidSafeCoin, Currency.BTC),
            k.a(CoinType.Augur, Currency.BTC),
            k.a(CoinType.VertCoin, Currency.BTC),
            k.a(CoinType.Nexus, Currency.BTC),
            k.a(CoinType.DECENT, Currency.BTC),
            k.a(CoinType.Einsteinium, Currency.BTC),
            k.a(CoinType.Cardano, Currency.BTC),
            k.a(CoinType.Decentraland, Currency.BTC),
            k.a(CoinType.BitcoinGold, Currency.BTC),
            k.a(CoinType.Waves, Currency.BTC),
            k.a(CoinType.MonaCoin, Currency.BTC),
            k.a(CoinType.Salt, Currency.BTC),
            k.a(CoinType.Monaco, Currency.BTC),
            k.a(CoinType.Komodo, Currency.BTC),
            k.a(CoinType.SysCoin, Currency.BTC),
            k.a(CoinType.PowerLedger, Currency.BTC),
            k.a(CoinType.BlackCoin, Currency.BTC),

            k.a(CoinType.Bitcoin, Currency.USD),
            k.a(CoinType.Ethereum, Currency.USD),
            k.a(CoinType.EthereumClassic, Currency.USD),
            k.a(CoinType.BitcoinCash, Currency.USD),
            k.a(CoinType.BitcoinGold, Currency.USD),
            k.a(CoinType.Neo, Currency.USD),
            k.a(CoinType.Ripple, Currency.USD),
            k.a(CoinType.Litecoin, Currency.USD),
            k.a(CoinType.Monero, Currency.USD),
            k.a(CoinType.Dash, Currency.USD),
            k.a(CoinType.Zcash, Currency.USD),
            k.a(CoinType.OmiseGo, Currency.USD),
    }, CoinIcons.Drawable2.ic_bittrex),

    /**
     * Coinbase, id 6. It has USD quotes only, so any BTC or SAT request for it is unsupported.
     */
    Coinbase(6, new Pair[]{
            k.a(CoinType.Bitcoin, Currency.USD),
            k.a(CoinType.Ethereum, Currency.USD),
            k.a(CoinType.Litecoin, Currency.USD),
    }, CoinIcons.Drawable2.ic_coinbase),

    /**
     * Gdax, id 7. Bitcoin is quoted only in fiat. Ethereum and Litecoin also have BTC entries, so
     * only they support SAT.
     */
    Gdax(7, new Pair[]{
            k.a(CoinType.Bitcoin, Currency.USD),
            k.a(CoinType.Bitcoin, Currency.EUR),
            k.a(CoinType.Bitcoin, Currency.GBP),

            k.a(CoinType.Ethereum, Currency.BTC),
            k.a(CoinType.Ethereum, Currency.USD),
            k.a(CoinType.Ethereum, Currency.EUR),

            k.a(CoinType.Litecoin, Currency.BTC),
            k.a(CoinType.Litecoin, Currency.USD),
            k.a(CoinType.Litecoin, Currency.EUR),
    }, CoinIcons.Drawable2.ic_gdax),

    /**
     * Kraken, id 8. It is the only table here with CAD and JPY quotes, for Bitcoin and Ethereum
     * only. Several coins appear with BTC alone.
     */
    Kraken(8, new Pair[]{
            k.a(CoinType.Dash, Currency.EUR),
            k.a(CoinType.Dash, Currency.USD),
            k.a(CoinType.Dash, Currency.BTC),

            k.a(CoinType.EOS, Currency.BTC),

            k.a(CoinType.Gnosis, Currency.BTC),

            k.a(CoinType.EthereumClassic, Currency.USD),
            k.a(CoinType.EthereumClassic, Currency.EUR),
            k.a(CoinType.EthereumClassic, Currency.BTC),

            k.a(CoinType.Ethereum, Currency.USD),
            k.a(CoinType.Ethereum, Currency.EUR),
            k.a(CoinType.Ethereum, Currency.BTC),
            k.a(CoinType.Ethereum, Currency.CAD),
            k.a(CoinType.Ethereum, Currency.GBP),
            k.a(CoinType.Ethereum, Currency.JPY),

            k.a(CoinType.Iconomi, Currency.BTC),

            k.a(CoinType.Litecoin, Currency.USD),
            k.a(CoinType.Litecoin, Currency.EUR),
            k.a(CoinType.Litecoin, Currency.BTC),

            k.a(CoinType.Melon, Currency.BTC),

            k.a(CoinType.Augur, Currency.BTC),
            k.a(CoinType.Augur, Currency.EUR),

            k.a(CoinType.BitcoinCash, Currency.BTC),
            k.a(CoinType.BitcoinCash, Currency.EUR),
            k.a(CoinType.BitcoinCash, Currency.USD),

            k.a(CoinType.Bitcoin, Currency.USD),
            k.a(CoinType.Bitcoin, Currency.EUR),
            k.a(CoinType.Bitcoin, Currency.CAD),
            k.a(CoinType.Bitcoin, Currency.GBP),
            k.a(CoinType.Bitcoin, Currency.JPY),

            k.a(CoinType.StellarLumens, Currency.BTC),

            k.a(CoinType.Monero, Currency.USD),
            k.a(CoinType.Monero, Currency.EUR),
            k.a(CoinType.Monero, Currency.BTC),

            k.a(CoinType.Ripple, Currency.USD),
            k.a(CoinType.Ripple, Currency.EUR),
            k.a(CoinType.Ripple, Currency.BTC),

            k.a(CoinType.Zcash, Currency.USD),
            k.a(CoinType.Zcash, Currency.EUR),
            k.a(CoinType.Zcash, Currency.BTC),
    }, CoinIcons.Drawable2.ic_kraken),

    /**
     * MercadoBitcoin, id 9. It quotes only in BRL, so it matches nothing in USD, EUR, BTC or SAT.
     */
    MercadoBitcoin(9, new Pair[]{
            k.a(CoinType.Bitcoin, Currency.BRL),
            k.a(CoinType.BitcoinCash, Currency.BRL),
            k.a(CoinType.Litecoin, Currency.BRL),
    }, CoinIcons.Drawable2.ic_mercadobitcoin),

    /**
     * CoinCap, id 10. Each coin is listed as a USD, EUR and BTC triple, including Bitcoin against
     * BTC. Every coin here therefore also supports SAT.
     */
    CoinCap(10, new Pair[]{
        k.a(CoinType.Bitcoin, Currency.USD),
        k.a(CoinType.Bitcoin, Currency.EUR),
        k.a(CoinType.Bitcoin, Currency.BTC),

        k.a(CoinType.Ethereum, Currency.USD),
        k.a(CoinType.Ethereum, Currency.EUR),
        k.a(CoinType.Ethereum, Currency.BTC),

        k.a(CoinType.Ripple, Currency.USD),
        k.a(CoinType.Ripple, Currency.EUR),
        k.a(CoinType.Ripple, Currency.BTC),

        k.a(CoinType.EthereumClassic, Currency.USD),
        k.a(CoinType.EthereumClassic, Currency.EUR),
        k.a(CoinType.EthereumClassic, Currency.BTC),

        k.a(CoinType.Nem, Currency.USD),
        k.a(CoinType.Nem, Currency.EUR),
        k.a(CoinType.Nem, Currency.BTC),

        k.a(CoinType.Litecoin, Currency.USD),
        k.a(CoinType.Litecoin, Currency.EUR),
        k.a(CoinType.Litecoin, Currency.BTC),

        k.a(CoinType.Dash, Currency.USD),
        k.a(CoinType.Dash, Currency.EUR),
        k.a(CoinType.Dash, Currency.BTC),

        k.a(CoinType.BitcoinCash, Currency.USD),
        k.a(CoinType.BitcoinCash, Currency.EUR),
        k.a(CoinType.BitcoinCash, Currency.BTC),

        k.a(CoinType.Bitshares, Currency.USD),
        k.a(CoinType.Bitshares, Currency.EUR),
        k.a(CoinType.Bitshares, Currency.BTC),

        k.a(CoinType.Stratis, Currency.USD),
        k.a(CoinType.Stratis, Currency.EUR),
        k.a(CoinType.Stratis, Currency.BTC),

        k.a(CoinType.Monero, Currency.USD),
        k.a(CoinType.Monero, Currency.EUR),
        k.a(CoinType.Monero, Currency.BTC),

        k.a(CoinType.Waves, Currency.USD),
        k.a(CoinType.Waves, Currency.EUR),
        k.a(CoinType.Waves, Currency.BTC),

        k.a(CoinType.Bytecoin, Currency.USD),
        k.a(CoinType.Bytecoin, Currency.EUR),
        k.a(CoinType.Bytecoin, Currency.BTC),

        k.a(CoinType.Steem, Currency.USD),
        k.a(CoinType.Steem, Currency.EUR),
        k.a(CoinType.Steem, Currency.BTC),

        k.a(CoinType.Zcash, Currency.USD),
        k.a(CoinType.Zcash, Currency.EUR),
        k.a(CoinType.Zcash, Currency.BTC),

        k.a(CoinType.Lisk, Currency.USD),
        k.a(CoinType.Lisk, Currency.EUR),
        k.a(CoinType.Lisk, Currency.BTC),

        k.a(CoinType.Siacoin, Currency.USD),
        k.a(CoinType.Siacoin, Currency.EUR),
        k.a(CoinType.Siacoin, Currency.BTC),

        k.a(CoinType.StellarLumens, Currency.USD),
        k.a(CoinType.StellarLumens, Currency.EUR),
        k.a(CoinType.StellarLumens, Currency.BTC),

        k.a(CoinType.GameCredits, Currency.USD),
        k.a(CoinType.GameCredits, Currency.EUR),
        k.a(CoinType.GameCredits, Currency.BTC),

        k.a(CoinType.Doge, Currency.USD),
        k.a(CoinType.Doge, Currency.EUR),
        k.a(CoinType.Doge, Currency.BTC),

        k.a(CoinType.Golem, Currency.USD),
        k.a(CoinType.Golem, Currency.EUR),
        k.a(CoinType.Golem, Currency.BTC),

        k.a(CoinType.Gnosis, Currency.USD),
        k.a(CoinType.Gnosis, Currency.EUR),
        k.a(CoinType.Gnosis, Currency.BTC),

        k.a(CoinType.Factom, Currency.USD),
        k.a(CoinType.Factom, Currency.EUR),
        k.a(CoinType.Factom, Currency.BTC),

        k.a(CoinType.MaidSafeCoin, Currency.USD),
        k.a(CoinType.MaidSafeCoin, Currency.EUR),
        k.a(CoinType.MaidSafeCoin, Currency.BTC),

        k.a(CoinType.Nxt, Currency.USD),
        k.a(CoinType.Nxt, Currency.EUR),
        k.a(CoinType.Nxt, Currency.BTC),

        k.a(CoinType.Ardor, Currency.USD),
        k.a(CoinType.Ardor, Currency.EUR),
        k.a(CoinType.Ardor, Currency.BTC),

        k.a(CoinType.DigixDAO, Currency.USD),
        k.a(CoinType.DigixDAO, Currency.EUR),
        k.a(CoinType.DigixDAO, Currency.BTC),

        k.a(CoinType.Digibyte, Currency.USD),
        k.a(CoinType.Digibyte, Currency.EUR),
        k.a(CoinType.Digibyte, Currency.BTC),

        k.a(CoinType.Decred, Currency.USD),
        k.a(CoinType.Decred, Currency.EUR),
        k.a(CoinType.Decred, Currency.BTC),

        k.a(CoinType.Augur, Currency.USD),
        k.a(CoinType.Augur, Currency.EUR),
        k.a(CoinType.Augur, Currency.BTC),

        k.a(CoinType.Byteball, Currency.USD),
        k.a(CoinType.Byteball, Currency.EUR),
        k.a(CoinType.Byteball, Currency.BTC),

        k.a(CoinType.Iconomi, Currency.USD),
        k.a(CoinType.Iconomi, Currency.EUR),
        k.a(CoinType.Iconomi, Currency.BTC),

        k.a(CoinType.Komodo, Currency.USD),
        k.a(CoinType.Komodo, Currency.EUR),
        k.a(CoinType.Komodo, Currency.BTC),

        k.a(CoinType.SingularDTV, Currency.USD),
        k.a(CoinType.SingularDTV, Currency.EUR),
        k.a(CoinType.SingularDTV, Currency.BTC),

        k.a(CoinType.Tether, Currency.USD),
        k.a(CoinType.Tether, Currency.EUR),
        k.a(CoinType.Tether, Currency.BTC),

        k.a(CoinType.Aragon, Currency.USD),
        k.a(CoinType.Aragon, Currency.EUR),
        k.a(CoinType.Aragon, Currency.BTC),

        k.a(CoinType.SysCoin, Currency.USD),
        k.a(CoinType.SysCoin, Currency.EUR),
        k.a(CoinType.SysCoin, Currency.BTC),

        k.a(CoinType.FirstBlood, Currency.USD),
        k.a(CoinType.FirstBlood, Currency.EUR),
        k.a(CoinType.FirstBlood, Currency.BTC),

        k.a(CoinType.Ubiq, Currency.USD),
        k.a(CoinType.Ubiq, Currency.EUR),
        k.a(CoinType.Ubiq, Currency.BTC),

        k.a(CoinType.Neo, Currency.USD),
        k.a(CoinType.Neo, Currency.EUR),
        k.a(CoinType.Neo, Currency.BTC),

        k.a(CoinType.Pivx, Currency.USD),
        k.a(CoinType.Pivx, Currency.EUR),
        k.a(CoinType.Pivx, Currency.BTC),

        k.a(CoinType.BitcoinDark, Currency.USD),
        k.a(CoinType.BitcoinDark, Currency.EUR),
        k.a(CoinType.BitcoinDark, Currency.BTC),

        k.a(CoinType.Ark, Currency.USD),
        k.a(CoinType.Ark, Currency.EUR),
        k.a(CoinType.Ark, Currency.BTC),

        k.a(CoinType.Melon, Currency.USD),
        k.a(CoinType.Melon, Currency.EUR),
        k.a(CoinType.Melon, Currency.BTC),

        k.a(CoinType.ReddCoin, Currency.USD),
        k.a(CoinType.ReddCoin, Currency.EUR),
        k.a(CoinType.ReddCoin, Currency.BTC),

        k.a(CoinType.Wings, Currency.USD),
        k.a(CoinType.Wings, Currency.EUR),
        k.a(CoinType.Wings, Currency.BTC),

        k.a(CoinType.iExecRLC, Currency.USD),
        k.a(CoinType.iExecRLC, Currency.EUR),
        k.a(CoinType.iExecRLC, Currency.BTC),

        k.a(CoinType.Emercoin, Currency.USD),
        k.a(CoinType.Emercoin, Currency.EUR),
        k.a(CoinType.Emercoin, Currency.BTC),

        k.a(CoinType.Peercoin, Currency.USD),
        k.a(CoinType.Peercoin, Currency.EUR),
        k.a(CoinType.Peercoin, Currency.BTC),

        k.a(CoinType.Namecoin, Currency.USD),
        k.a(CoinType.Namecoin, Currency.EUR),
        k.a(CoinType.Namecoin, Currency.BTC),

        k.a(CoinType.Gulden, Currency.USD),
        k.a(CoinType.Gulden, Currency.EUR),
        k.a(CoinType.Gulden, Currency.BTC),

        k.a(CoinType.BasicAttentionToken, Currency.USD),
        k.a(CoinType.BasicAttentionToken, Currency.EUR),
        k.a(CoinType.BasicAttentionToken, Currency.BTC),

        k.a(CoinType.DigitalNote, Currency.USD),
        k.a(CoinType.DigitalNote, Currency.EUR),
        k.a(CoinType.DigitalNote, Currency.BTC),

        k.a(CoinType.Bancor, Currency.USD),
        k.a(CoinType.Bancor, Currency.EUR),
        k.a(CoinType.Bancor, Currency.BTC),

        k.a(CoinType.LBRYCredits, Currency.USD),
        k.a(CoinType.LBRYCredits, Currency.EUR),
        k.a(CoinType.LBRYCredits, Currency.BTC),

        k.a(CoinType.Groestl, Currency.USD),
        k.a(CoinType.Groestl, Currency.EUR),
        k.a(CoinType.Groestl, Currency.BTC),

        k.a(CoinType.EOS, Currency.USD),
        k.a(CoinType.EOS, Currency.EUR),
        k.a(CoinType.EOS, Currency.BTC),

        k.a(CoinType.Status, Currency.USD),
        k.a(CoinType.Status, Currency.EUR),
        k.a(CoinType.Status, Currency.BTC),

        k.a(CoinType.TenX, Currency.USD),
        k.a(CoinType.TenX, Currency.EUR),
        k.a(CoinType.TenX, Currency.BTC),

        k.a(CoinType.Qtum, Currency.USD),
        k.a(CoinType.Qtum, Currency.EUR),
        k.a(CoinType.Qtum, Currency.BTC),

        k.a(CoinType.OmiseGo, Currency.USD),
        k.a(CoinType.OmiseGo, Currency.EUR),
        k.a(CoinType.OmiseGo, Currency.BTC),

        k.a(CoinType.Metal, Currency.USD),
        k.a(CoinType.Metal, Currency.EUR),
        k.a(CoinType.Metal, Currency.BTC),

        k.a(CoinType.Storj, Currency.USD),
        k.a(CoinType.Storj, Currency.EUR),
        k.a(CoinType.Storj, Currency.BTC),

        k.a(CoinType.FunFair, Currency.USD),
        k.a(CoinType.FunFair, Currency.EUR),
        k.a(CoinType.FunFair, Currency.BTC),

        k.a(CoinType.Nexus, Currency.USD),
        k.a(CoinType.Nexus, Currency.EUR),
        k.a(CoinType.Nexus, Currency.BTC),

        k.a(CoinType.Particl, Currency.USD),
        k.a(CoinType.Particl, Currency.EUR),
        k.a(CoinType.Particl, Currency.BTC),

        k.a(CoinType.DECENT, Currency.USD),
        k.a(CoinType.DECENT, Currency.EUR),
        k.a(CoinType.DECENT, Currency.BTC),

        k.a(CoinType.Edgeless, Currency.USD),
        k.a(CoinType.Edgeless, Currency.EUR),
        k.a(CoinType.Edgeless, Currency.BTC),

        k.a(CoinType.CofoundIt, Currency.USD),
        k.a(CoinType.CofoundIt, Currency.EUR),
        k.a(CoinType.CofoundIt, Currency.BTC),

        k.a(CoinType.SafeExchangeCoin, Currency.USD),
        k.a(CoinType.SafeExchangeCoin, Currency.EUR),
        k.a(CoinType.SafeExchangeCoin, Currency.BTC),

        k.a(CoinType.Elastic, Currency.USD),
        k.a(CoinType.Elastic, Currency.EUR),
        k.a(CoinType.Elastic, Currency.BTC),

        k.a(CoinType.Blocknet, Currency.USD),
        k.a(CoinType.Blocknet, Currency.EUR),
        k.a(CoinType.Blocknet, Currency.BTC),

        k.a(CoinType.Numeraire, Currency.USD),
        k.a(CoinType.Numeraire, Currency.EUR),
        k.a(CoinType.Numeraire, Currency.BTC),

        k.a(CoinType.IOCoin, Currency.USD),
        k.a(CoinType.IOCoin, Currency.EUR),
        k.a(CoinType.IOCoin, Currency.BTC),

        k.a(CoinType.AdToken, Currency.USD),
        k.a(CoinType.AdToken, Currency.EUR),
        k.a(CoinType.AdToken, Currency.BTC),

        k.a(CoinType.Monaco, Currency.USD),
        k.a(CoinType.Monaco, Currency.EUR),
        k.a(CoinType.Monaco, Currency.BTC),

        k.a(CoinType.Mysterium, Currency.USD),
        k.a(CoinType.Mysterium, Currency.EUR),
        k.a(CoinType.Mysterium, Currency.BTC),

        k.a(CoinType.Lunyr, Currency.USD),
        k.a(CoinType.Lunyr, Currency.EUR),
        k.a(CoinType.Lunyr, Currency.BTC),

        k.a(CoinType.Counterparty, Currency.USD),
        k.a(CoinType.Counterparty, Currency.EUR),
        k.a(CoinType.Counterparty, Currency.BTC),

        k.a(CoinType.Verge, Currency.USD),
        k.a(CoinType.Verge, Currency.EUR),
        k.a(CoinType.Verge, Currency.BTC),

        k.a(CoinType.ZeroX, Currency.USD),
        k.a(CoinType.ZeroX, Currency.EUR),
        k.a(CoinType.ZeroX, Currency.BTC),

        k.a(CoinType.NAVCoin, Currency.USD),
        k.a(CoinType.NAVCoin, Currency.EUR),
        k.a(CoinType.NAVCoin, Currency.BTC),

        k.a(CoinType.AdEx, Currency.USD),
        k.a(CoinType.AdEx, Currency.EUR),
        k.a(CoinType.AdEx, Currency.BTC),

        k.a(CoinType.Rise, Currency.USD),
        k.a(CoinType.Rise, Currency.EUR),
        k.a(CoinType.Rise, Currency.BTC),

        k.a(CoinType.VertCoin, Currency.USD),
        k.a(CoinType.VertCoin, Currency.EUR),
        k.a(CoinType.VertCoin, Currency.BTC),

        k.a(CoinType.Synereo, Currency.USD),
        k.a(CoinType.Synereo, Currency.EUR),
        k.a(CoinType.Synereo, Currency.BTC),

        k.a(CoinType.StartCoin, Currency.USD),
        k.a(CoinType.StartCoin, Currency.EUR),
        k.a(CoinType.StartCoin, Currency.BTC),

        k.a(CoinType.MonaCoin, Currency.USD),
        k.a(CoinType.MonaCoin, Currency.EUR),
        k.a(CoinType.MonaCoin, Currency.BTC),

        k.a(CoinType.Cardano, Currency.USD),
        k.a(CoinType.Cardano, Currency.EUR),
        k.a(CoinType.Cardano, Currency.BTC),

        k.a(CoinType.ZenCash, Currency.USD),
        k.a(CoinType.ZenCash, Currency.EUR),
        k.a(CoinType.ZenCash, Currency.BTC),

        k.a(CoinType.BitcoinGold, Currency.USD),
        k.a(CoinType.BitcoinGold, Currency.EUR),
        k.a(CoinType.BitcoinGold, Currency.BTC),

        k.a(CoinType.PinkCoin, Currency.USD),
        k.a(CoinType.PinkCoin, Currency.EUR),
        k.a(CoinType.PinkCoin, Currency.BTC),

        k.a(CoinType.Einsteinium, Currency.USD),
        k.a(CoinType.Einsteinium, Currency.EUR),
        k.a(CoinType.Einsteinium, Currency.BTC),

        k.a(CoinType.SantimentNetworkToken, Currency.USD),
        k.a(CoinType.SantimentNetworkToken, Currency.EUR),
        k.a(CoinType.SantimentNetworkToken, Currency.BTC),

        k.a(CoinType.Potcoin, Currency.USD),
        k.a(CoinType.Potcoin, Currency.EUR),
        k.a(CoinType.Potcoin, Currency.BTC),

        k.a(CoinType.Decentraland, Currency.USD),
        k.a(CoinType.Decentraland, Currency.EUR),
        k.a(CoinType.Decentraland, Currency.BTC),

        k.a(CoinType.BlackCoin, Currency.USD),
        k.a(CoinType.BlackCoin, Currency.EUR),
        k.a(CoinType.BlackCoin, Currency.BTC),

        k.a(CoinType.Myriad, Currency.USD),
        k.a(CoinType.Myriad, Currency.EUR),
        k.a(CoinType.Myriad, Currency.BTC),

        k.a(CoinType.Burst, Currency.USD),
        k.a(CoinType.Burst, Currency.EUR),
        k.a(CoinType.Burst, Currency.BTC),
    }, CoinIcons.Drawable2.ic_coincap),

    /**
     * Binance, id 11. It has a short USD block and a long BTC block. Membership is what matters
     * for supports and forPair.
     */
    Binance(11, new Pair[]{
            k.a(CoinType.Bitcoin, Currency.USD),
            k.a(CoinType.Ethereum, Currency.USD),
            k.a(CoinType.Neo, Currency.USD),
            k.a(CoinType.BinanceCoin, Currency.USD),
            k.a(CoinType.Litecoin, Currency.USD),
            k.a(CoinType.BitcoinCash, Currency.USD),

            k.a(CoinType.Tron, Currency.BTC),
            k.a(CoinType.Ethereum, Currency.BTC),
            k.a(CoinType.Neo, Currency.BTC),
            k.a(CoinType.BitcoinDiamond, Currency.BTC),
            k.a(CoinType.VIBE, Currency.BTC),
            k.a(CoinType.BinanceCoin, Currency.BTC),
            k.a(CoinType.VeChain, Currency.BTC),
            k.a(CoinType.Cardano, Currency.BTC),
            k.a(CoinType.Ripple, Currency.BTC),
            k.a(CoinType.EOS, Currency.BTC),
            k.a(CoinType.EthereumClassic, Currency.BTC),
            k.a(CoinType.ICON, Currency.BTC),
            k.a(CoinType.SingularDTV, Currency.BTC),
            k.a(CoinType.Walton, Currency.BTC),
            k.a(CoinType.Litecoin, Currency.BTC),
            k.a(CoinType.Gas, Currency.BTC),
            k.a(CoinType.BitcoinCash, Currency.BTC),
            k.a(CoinType.BitcoinGold, Currency.BTC),
            k.a(CoinType.StellarLumens, Currency.BTC),
            k.a(CoinType.Verge, Currency.BTC),
            k.a(CoinType.Qtum, Currency.BTC),
            k.a(CoinType.Poet, Currency.BTC),
            k.a(CoinType.IOTA, Currency.BTC),
            k.a(CoinType.Stratis, Currency.BTC),
            k.a(CoinType.Bitshares, Currency.BTC),
            k.a(CoinType.Substratum, Currency.BTC),
            k.a(CoinType.Nuls, Currency.BTC),
            k.a(CoinType.ETHLend, Currency.BTC),
            k.a(CoinType.Aion, Currency.BTC),
            k.a(CoinType.iExecRLC, Currency.BTC),
            k.a(CoinType.Neblio, Currency.BTC),
            k.a(CoinType.OmiseGo, Currency.BTC),
            k.a(CoinType.FunFair, Currency.BTC),
            k.a(CoinType.Lisk, Currency.BTC),
            k.a(CoinType.Monero, Currency.BTC),
            k.a(CoinType.NAVCoin, Currency.BTC),
            k.a(CoinType.PowerLedger, Currency.BTC),
            k.a(CoinType.Decentraland, Currency.BTC),
            k.a(CoinType.Salt, Currency.BTC),
            k.a(CoinType.Zcash, Currency.BTC),
            k.a(CoinType.Wings, Currency.BTC),
            k.a(CoinType.BitcoinDiamond, Currency.BTC),
            k.a(CoinType.Storj, Currency.BTC),
            k.a(CoinType.Ark, Currency.BTC),
            k.a(CoinType.AdEx, Currency.BTC),
            k.a(CoinType.AmberCoin, Currency.BTC),
            k.a(CoinType.Aeron, Currency.BTC),
            k.a(CoinType.AirSwap, Currency.BTC),
            k.a(CoinType.BasicAttentionToken, Currency.BTC),
            k.a(CoinType.Bancor, Currency.BTC),
            k.a(CoinType.Ethos, Currency.BTC),
            k.a(CoinType.Bread, Currency.BTC),
            k.a(CoinType.CoinDash, Currency.BTC),
            k.a(CoinType.Centra, Currency.BTC),
            k.a(CoinType.Dash, Currency.BTC),
            k.a(CoinType.DigixDAO, Currency.BTC),
            k.a(CoinType.District0x, Currency.BTC),
            k.a(CoinType.Agrello, Currency.BTC),
            k.a(CoinType.Eidoo, Currency.BTC),
            k.a(CoinType.aelf, Currency.BTC),
            k.a(CoinType.Enigma, Currency.BTC),
            k.a(CoinType.EnjinCoin, Currency.BTC),
            k.a(CoinType.Everex, Currency.BTC),
            k.a(CoinType.Etherparty, Currency.BTC),
            k.a(CoinType.Gifto, Currency.BTC),
            k.a(CoinType.GenesisVision, Currency.BTC),
            k.a(CoinType.GXShares, Currency.BTC),
            k.a(CoinType.HShare, Currency.BTC),
            k.a(CoinType.Iconomi, Currency.BTC),
            k.a(CoinType.Komodo, Currency.BTC),
            k.a(CoinType.KyberNetwork, Currency.BTC),
            k.a(CoinType.ChainLink, Currency.BTC),
            k.a(CoinType.LLToken, Currency.BTC),
            k.a(CoinType.Loopring, Currency.BTC),
            k.a(CoinType.Lunyr, Currency.BTC),
            k.a(CoinType.Monaco, Currency.BTC),
            k.a(CoinType.MoedaLoyaltyPoints, Currency.BTC),
            k.a(CoinType.Modum, Currency.BTC),
            k.a(CoinType.Monetha, Currency.BTC),
            k.a(CoinType.Metal, Currency.BTC),
            k.a(CoinType.Neblio, Currency.BTC),
            k.a(CoinType.OpenAnx, Currency.BTC),
            k.a(CoinType.SimpleToken, Currency.BTC),
            k.a(CoinType.Populous, Currency.BTC),
            k.a(CoinType.Quantstamp, Currency.BTC),
            k.a(CoinType.RipioCreditNetwork, Currency.BTC),
            k.a(CoinType.RaidenNetwork, Currency.BTC),
            k.a(CoinType.RequestNetwork, Currency.BTC),
            k.a(CoinType.Salt, Currency.BTC),
            k.a(CoinType.SONM, Currency.BTC),
            k.a(CoinType.Status, Currency.BTC),
            k.a(CoinType.Stratis, Currency.BTC),
            k.a(CoinType.TimeNewBank, Currency.BTC),
            k.a(CoinType.Tierion, Currency.BTC),
            k.a(CoinType.Triggers, Currency.BTC),
            k.a(CoinType.VIBE, Currency.BTC),
            k.a(CoinType.Viberate, Currency.BTC),
            k.a(CoinType.WaBi, Currency.BTC),
            k.a(CoinType.ZCoin, Currency.BTC),
            k.a(CoinType.YOYOW, Currency.BTC),
            k.a(CoinType.Waves, Currency.BTC),
    }, CoinIcons.Drawable2.ic_binance),

    /**
     * Bitfinex, id 12. It has USD, BTC and EUR blocks. The EUR block covers only six coins.
     */
    Bitfinex(12, new Pair[]{
            k.a(CoinType.Bitcoin, Currency.USD),
            k.a(CoinType.BitcoinCash, Currency.USD),
            k.a(CoinType.Ethereum, Currency.USD),
            k.a(CoinType.Litecoin, Currency.USD),
            k.a(CoinType.Aragon, Currency.USD),
            k.a(CoinType.BitcoinGold, Currency.USD),
            k.a(CoinType.Dash, Currency.USD),
            k.a(CoinType.EOS, Currency.USD),
            k.a(CoinType.EthereumClassic, Currency.USD),
            k.a(CoinType.MetaverseETP, Currency.USD),
            k.a(CoinType.IOTA, Currency.USD),
            k.a(CoinType.Neo, Currency.USD),
            k.a(CoinType.Storj, Currency.USD),
            k.a(CoinType.StellarLumens, Currency.USD),
            k.a(CoinType.Monero, Currency.USD),
            k.a(CoinType.Ripple, Currency.USD),
            k.a(CoinType.Verge, Currency.USD),
            k.a(CoinType.Zcash, Currency.USD),

            k.a(CoinType.BitcoinCash, Currency.BTC),
            k.a(CoinType.Ethereum, Currency.BTC),
            k.a(CoinType.Litecoin, Currency.BTC),
            k.a(CoinType.Aragon, Currency.BTC),
            k.a(CoinType.BitcoinGold, Currency.BTC),
            k.a(CoinType.Dash, Currency.BTC),
            k.a(CoinType.EOS, Currency.BTC),
            k.a(CoinType.EthereumClassic, Currency.BTC),
            k.a(CoinType.MetaverseETP, Currency.BTC),
            k.a(CoinType.IOTA, Currency.BTC),
            k.a(CoinType.Neo, Currency.BTC),
            k.a(CoinType.Storj, Currency.BTC),
            k.a(CoinType.StellarLumens, Currency.BTC),
            k.a(CoinType.Monero, Currency.BTC),
            k.a(CoinType.Ripple, Currency.BTC),
            k.a(CoinType.Verge, Currency.BTC),
            k.a(CoinType.Zcash, Currency.BTC),

            k.a(CoinType.Bitcoin, Currency.EUR),
            k.a(CoinType.EOS, Currency.EUR),
            k.a(CoinType.Ethereum, Currency.EUR),
            k.a(CoinType.IOTA, Currency.EUR),
            k.a(CoinType.Neo, Currency.EUR),
            k.a(CoinType.Verge, Currency.EUR),
    }, CoinIcons.Drawable2.ic_bitfinex),

    /**
     * Bitmex, id 13. Bitcoin is quoted in USD only. Ethereum and Litecoin have BTC entries and so
     * also support SAT.
     */
    Bitmex(13, new Pair[]{
            k.a(CoinType.Bitcoin, Currency.USD),
            k.a(CoinType.Ethereum, Currency.BTC),
            k.a(CoinType.Litecoin, Currency.BTC),
    }, CoinIcons.Drawable2.ic_bitmex),
    /**
     * New exchanges go before this semicolon, each with an unused id. fromId, forPair and the
     * result order all come from values().
     */
    ;

    /**
     * Single shared instance of the lookup helpers. Its constructor ignores its argument, so null
     * is passed here.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Keep every id unique. fromId scans values() in declaration order and returns the first
     * match, so a repeated id would hide the later constant.
     */
    private final int id;
    /**
     * An empty list means every coin/currency pair, not "no pairs". Read it through
     * getSupportedPairs rather than directly, or CoinMarketCap will look like it supports nothing.
     */
    private final List<Pair<CoinType, Currency>> supportedPairs;
    /**
     * Holds the CoinIcons.Drawable2 value passed in for the constant, and getIcon hands it back
     * unchanged. None of the pair lookups read it, so changing an icon never changes which
     * exchanges a query returns.
     */
    private final int icon;

    /**
     * Runs once per constant while the enum class initializes, in declaration order. The Companion
     * static field is assigned only after every constant exists. This constructor must therefore
     * not call into Companion or the static fromId and forSelectableCoin, because during
     * construction they would still see Companion as null.
     */
    Exchange(int id, Pair<CoinType, Currency>[] supportedPairs, int icon) {
        // A null table stops construction before any field is set. Inside an enum initializer,
        // that makes the whole enum class fail to load, not just this one constant.
        Intrinsics.checkParameterIsNotNull(supportedPairs, "supportedPairs");
        // The id is the only key fromId matches on, and it is independent of ordinal(). Reordering
        // the constants therefore leaves fromId results unchanged, but it does change the order of
        // every forPair result.
        this.id = id;
        // The array becomes a list in the order written, and any repeated entries stay. Lookups
        // only ask whether a pair is present, comparing both components through Pair equality.
        // Order and repeats therefore never change what supports answers; they only change how
        // long the linear scan takes.
        this.supportedPairs = CollectionsKt.listOf(supportedPairs);
        // The icon is independent of the table. A constant with an empty table, such as
        // CoinMarketCap, still carries its own icon value.
        this.icon = icon;
    }

    // Static form of Companion.fromId, as @JvmStatic gives it, for Kotlin callers
    public static Exchange fromId(int id) {
        // Forwards to the one Companion instance so that Java code can write Exchange.fromId(id).
        // The fallback to CoinMarketCap for an unknown id applies here exactly as it does in the
        // Companion method.
        return Companion.fromId(id);
    }

    /**
     * Forwards both arguments unchanged. The null checks on coin and curr run inside the Companion
     * method, so a null passed here fails there and not in this method.
     */
    public static List<Exchange> forSelectableCoin(SelectableCoin coin, Currency curr) {
        // No logic of its own. The result order, and the CoinMarketCap-only answer when the coin
        // id resolves to no CoinType, both come from the Companion method and forPair.
        return Companion.forSelectableCoin(coin, curr);
    }

    /**
     * Returns the fixed id the constant was built with, 1 through 13 as declared here. fromId maps
     * this value back to the constant, so an id value, once in use, has to stay attached to the
     * same constant.
     */
    public final int getId() {
        return this.id;
    }

    /**
     * Returns the stored icon value unchanged. It plays no part in supports, forPair or fromId.
     */
    public final int getIcon() {
        return this.icon;
    }

    /**
     * For a non-empty list, this returns the held list, the same instance on every call. For an
     * empty list, it builds a fresh list each call.
     */
    public final List<Pair<CoinType, Currency>> getSupportedPairs() {
        // No explicit pairs: every coin can be quoted in every currency
        if(this.supportedPairs.isEmpty()) {
            // The list holds the full cross product of CoinType.values() and Currency.values():
            // coin-major, with currencies in declaration order. For example, 100 coins and 10
            // currencies give 1000 entries. Every call from supports or forPair pays that cost
            // again for CoinMarketCap. Adding a constant to either enum widens what CoinMarketCap
            // reports, with no change here.
            ArrayList arrayList = new ArrayList();

            // The cross product also includes Currency.SAT and Currency.BTC as quote currencies,
            // because it takes every Currency value without exception.
            for (CoinType coin : CoinType.values()) {
                // Both values() calls return fresh arrays, and this inner one runs once per coin.
                // With 40 coins and 8 currencies, for instance, one call allocates 40 Currency
                // arrays and 320 Pair objects before the list is even searched.
                for (Currency currency : Currency.values()) {
                    // Each entry is a newly built Pair. contains in supports matches it against
                    // the requested pair by component equality, not identity, so these fresh pairs
                    // still match a pair built by the caller.
                    arrayList.add(k.a(coin, currency));
                }
            }

            // Each call returns a new ArrayList for an empty-table constant. Anything a caller
            // adds to or removes from it is gone on the next call, which starts again from the two
            // enums.
            return (List) arrayList;
        } else {
            // The stored table is returned without expansion. For a constant with an explicit
            // table, a pair missing from it is unsupported even when its coin and its currency
            // each appear in other entries. Kraken, for example, lists Ethereum with JPY, and
            // Litecoin with USD, EUR and BTC, but not Litecoin with JPY.
            return this.supportedPairs;
        }
    }

    /**
     * The order of checks matters. SAT is tested before the null check, so a SAT pair whose
     * pair.getFirst() is null is looked up against BTC instead of taking the CoinMarketCap shortcut
     * below. forPair never reaches that case, because it answers for a null pair.getFirst() before
     * calling this.
     */
    public final boolean supports(Pair<? extends CoinType, ? extends Currency> pair) {
        // A null pair object throws here. Only its first component may be null, and each branch
        // below deals with that case separately.
        Intrinsics.checkParameterIsNotNull(pair, "pair");
        // Satoshi prices are supported wherever the BTC pair is
        if(pair.getSecond() == Currency.SAT) {
            // SAT never needs its own entries in the tables above; only the BTC entry for the same
            // pair.getFirst() counts. For example, Bitstamp lists Litecoin with BTC, so Litecoin in SAT
            // is supported there. Bitstamp lists Bitcoin only with USD and EUR, so Bitcoin in SAT
            // is not. Coinbase and MercadoBitcoin list no BTC quotes at all, so they never support
            // SAT.
            return CollectionsKt.contains((Iterable)this.getSupportedPairs(), k.a(pair.getFirst(), Currency.BTC));
        } else if(pair.getFirst() == null && this == CoinMarketCap) {
            // Reached only when the currency is not SAT and the coin is null, and only for
            // CoinMarketCap. supports(Pair(null, USD)) therefore returns true here without
            // building the cross product, while the same call on Kraken falls through to the next
            // branch and returns false.
            return true;
        } else if(pair.getFirst() == null) {
            // Every other exchange rejects a null pair.getFirst() outright, without consulting its table.
            return false;
        } else {
            // contains walks the list in order and compares with Pair equality. On Gdax,
            // Pair(Ethereum, EUR) is listed and returns true, while Pair(Bitcoin, BTC) is not
            // listed and returns false. For CoinMarketCap the derived cross product holds every
            // non-null coin with every currency, so this branch always returns true there.
            return CollectionsKt.contains((Iterable)this.getSupportedPairs(), pair);
        }
    }

    /**
     * Holder for the lookups, with no fields of its own. The enum creates exactly one instance, in
     * its Companion field. The enum's static methods, forCoin and forSelectableCoin all end up in
     * fromId or forPair here.
     */
    public static final class Companion {
        /**
         * This never returns null. An id matching no constant, such as 0, a negative value or
         * anything above 13, falls back to CoinMarketCap.
         */
        public final Exchange fromId(int id) {
            // values() returns a fresh copy of the constants in declaration order. Each call is
            // therefore a linear scan over the thirteen constants, with no map from id to
            // constant.
            for (Exchange exchange : Exchange.values()) {
                // Compares against the id each constant was built with, not its ordinal. fromId(8)
                // returns Kraken even though Kraken's ordinal is 7.
                if (exchange.getId() == id) {
                    // Returns on the first match. fromId(4) finds CoinMarketCap here through its
                    // own id, not through the fallback below.
                    return exchange;
                }
            }
            // CoinMarketCap is the fallback because its empty table stands for every pair.
            return CoinMarketCap;
        }

        /**
         * Only currency is checked. coin may be null, and forPair then answers with CoinMarketCap
         * alone.
         */
        public final List<Exchange> forCoin(CoinType coin, Currency currency) {
            // A null currency throws here, but the coin is not checked. forCoin(null, USD)
            // therefore reaches forPair and returns a list that holds only CoinMarketCap.
            Intrinsics.checkParameterIsNotNull(currency, "currency");
            // Builds the pair and defers to forPair. For example, forCoin(Bitcoin, SAT) looks for
            // the Bitcoin and BTC entry in every table. Only CoinMarketCap, through its cross
            // product, and CoinCap, which lists Bitcoin with BTC, match, so the result is
            // [CoinMarketCap, CoinCap].
            return this.forPair(k.a(coin, currency));
        }

        /**
         * Resolves the SelectableCoin to a CoinType through its CoinMarketCap id, then answers
         * exactly as forCoin would for that type and currency.
         */
        public final List<Exchange> forSelectableCoin(SelectableCoin coin, Currency curr) {
            // Both arguments are checked before the lookup. A null coin or curr therefore throws,
            // even though forPair itself can answer for a null coin type.
            Intrinsics.checkParameterIsNotNull(coin, "coin");
            // Checked after coin, so when both arguments are null the failure names coin.
            Intrinsics.checkParameterIsNotNull(curr, "curr");
            // Whatever findByCoinMarketCapId returns goes straight into the pair. If that is null,
            // forPair answers with CoinMarketCap alone.
            return this.forPair(k.a(CoinType.Companion.findByCoinMarketCapId(coin.getCoinMarketCapId()), curr));
        }

        /**
         * Returns a new list of the exchanges that can price the pair, in declaration order. For
         * example, Pair(Ethereum, JPY) gives [CoinMarketCap, Kraken], because Kraken is the only
         * table with a JPY quote for Ethereum and CoinMarketCap matches every pair with a non-null
         * coin.
         */
        public final List<Exchange> forPair(Pair<? extends CoinType, ? extends Currency> pair) {
            // A null pair throws here. A pair whose first component is null passes this check and
            // is answered by the next branch.
            Intrinsics.checkParameterIsNotNull(pair, "pair");
            // A null pair.getFirst() short-circuits here to a one-element result, so supports is never
            // asked about it. This holds even when the currency is SAT.
            if(pair.getFirst() == null) {
                // The currency is ignored on this path. Pair(null, SAT) and Pair(null, USD) both
                // produce a single-entry list with CoinMarketCap.
                return CollectionsKt.listOf(CoinMarketCap);
            } else {
                // A new list is built on each call, so two queries never share a result object.
                ArrayList arrayList = new ArrayList();

                // The result follows enum declaration order, ids 1 to 13 as written. Reordering
                // the constants reorders every list this returns.
                for (Exchange exchange : Exchange.values()) {
                    // For any non-null pair.getFirst(), CoinMarketCap passes this test, since its derived
                    // list holds every combination, including the BTC one used for SAT. The result
                    // therefore always has at least one element.
                    if (exchange.supports(pair)) {
                        // Appended in the order values() returns. CoinMarketCap, id 4, therefore
                        // lands after any of Bitstamp, Poloniex or Wex that also match, and before
                        // every later constant that matches.
                        arrayList.add(exchange);
                    }
                }

                // Holds at most thirteen exchanges, because each constant is tested exactly once
                // and added at most once.
                return (List) arrayList;
            }
        }

        /**
         * Private, so the only way to create an instance is the marker constructor below, which
         * the enum calls once to fill its Companion field.
         */
        private Companion() {
        }

        /**
         * The marker argument is never read. It only gives the static field at the top of the enum
         * a way to build the instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            // Delegates to the private constructor and does nothing else. Any marker value,
            // including the null the enum passes, gives the same empty instance.
            this();
        }
    }

    // kotlin.TuplesKt.to, under the short name that the pair tables above use
    private static final class k {
        /**
         * Accepts any two values, nulls included, with no checks. forCoin and forSelectableCoin
         * rely on this to build a pair whose coin is null, which forPair then answers with
         * CoinMarketCap alone.
         */
        static <A, B> Pair<A, B> a(A first, B second) {
            // Builds a new Pair on every call. Two pairs made from the same coin and currency are
            // equal by their components, which is what lets the pairs built in supports, forCoin
            // and getSupportedPairs match the table entries.
            return new Pair<>(first, second);
        }
    }
}
