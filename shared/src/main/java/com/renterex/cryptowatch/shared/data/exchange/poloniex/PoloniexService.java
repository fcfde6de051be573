/*
 * Declares one Poloniex endpoint that returns every ticker in a single call.
 */
package com.renterex.cryptowatch.shared.data.exchange.poloniex;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;

public interface PoloniexService {

    // Companion object holder
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    Companion COMPANION = Companion.INSTANCE;

    /**
     * The command is a fixed query string on the path. The map keys are the top-level keys of the
     * response object.
     */
    @GET("public?command=returnTicker")
    Single<Map<String, PoloniexTicker>> allTickers();
}
