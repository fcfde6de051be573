/*
 * Declares a Retrofit GET whose relative path is the given name; the JSON body parses into a map
 * of WexTicker values, emitted once through a Single.
 */
package com.renterex.cryptowatch.shared.data.exchange.wex;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WexService {
    WexServiceHolder HOLDER = WexServiceHolder.INSTANCE;

    @GET("{name}")
    Single<Map<String, WexTicker>> ticker(@Path("name") String wexPair);

    /**
     * Holds the single shared instance of this class.
     */
    final class WexServiceHolder {
        static final WexServiceHolder INSTANCE = new WexServiceHolder();

        private WexServiceHolder() {
        }
    }
}
