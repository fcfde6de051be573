/*
 * Declares a single Mercado Bitcoin endpoint that fetches a ticker for one symbol.
 */
package com.renterex.cryptowatch.shared.data.exchange.mercadobitcoin;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MercadoBitcoinService {
    // Companion object holder
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    Companion COMPANION = Companion.INSTANCE;

    /**
     * The symbol is the first path segment, so "BTC" requests BTC/ticker.
     */
    @GET("{symbol}/ticker")
    Single<MercadoBitcoinTicker> ticker(@Path("symbol") String symbol);
}
