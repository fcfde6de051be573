/*
 * Maps an app coin and currency to this exchange's pair symbol, and declares the price request
 * that takes that symbol. Callers build the symbol with the shared mapper first, then pass it to
 * getTicker, which emits one TickerPrice.
 */
package com.renterex.cryptowatch.shared.data.exchange.binance;

import io.reactivex.Single;

import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.model.Currency;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BinanceService {

    /**
     * Fields in an interface are implicitly static and final, so every user shares the one mapper
     * created in SymbolMapper.
     */
    public static final SymbolMapper symbolMapper = SymbolMapper.instance;

    /**
     * The pair symbol goes into the symbol query parameter, e.g. BCCUSDT.
     */
    @GET(value = "api/v3/ticker/price")
    Single<TickerPrice> getTicker(@Query(value = "symbol") String exchangeSymbol);

    public static final class SymbolMapper {

        static final SymbolMapper instance = new SymbolMapper();

        private SymbolMapper() {
        }

        /**
         * Builds the exchange pair symbol, or returns null when the currency is not traded.
         */
        public final String toExchangeSymbol(CoinType coin, Currency currency) {
            String quote;
            // Only BTC and USD are quoted, and USD maps to the USDT quote. Any other currency
            // returns null before the coin is looked at.
            switch (currency) {
                case BTC:
                    quote = "BTC";
                    break;
                case USD:
                    quote = "USDT";
                    break;
                default:
                    return null;
            }
            // Some coins are listed under a different ticker on this exchange
            String coinSymbol = coin.getSymbol();
            // With no default case, coins not listed keep getSymbol(). Example: BitcoinCash with
            // USD gives BCC plus USDT, so BCCUSDT.
            switch (coin) {
                case BitcoinCash:
                    coinSymbol = "BCC";
                    break;
                case IOTA:
                    coinSymbol = "IOTA";
                    break;
                case AmberCoin:
                    coinSymbol = "AMB";
                    break;
                case Ethos:
                    coinSymbol = "BQX";
                    break;
                case YOYOW:
                    coinSymbol = "YOYO";
                    break;
                case SimpleToken:
                    coinSymbol = "OST";
                    break;
            }
            return coinSymbol + quote;
        }
    }

}
