/*
 * Declares the CoinCap HTTP endpoints for one ticker id: a current quote converted into
 * CoinCapTicker, and six history series over fixed windows of 1, 7, 30, 90, 180 and 365 days.
 */
package com.renterex.cryptowatch.shared.data.exchange.coincap;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit interface; each call fills tickerId into the relative path, and results come back
 * wrapped in Single.
 */
public interface CoinCapService {

    // Companion object holder
    final class Companion {
        /**
         * The only Companion instance; the private constructor below keeps any other from being
         * made.
         */
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    /**
     * Interface fields are implicitly public static final, so COMPANION is a constant alias of
     * Companion.INSTANCE.
     */
    Companion COMPANION = Companion.INSTANCE;

    @GET("page/{tickerId}")
    Single<CoinCapTicker> ticker(@Path("tickerId") String tickerId);

    /**
     * History bodies are typed Object, so callers receive whatever untyped structure the converter
     * builds and must inspect or cast it themselves.
     */
    @GET("history/1day/{tickerId}")
    Single<Object> history1Day(@Path("tickerId")String tickerId);

    @GET("history/7day/{tickerId}")
    Single<Object> historyWeek(@Path("tickerId")String tickerId);

    @GET("history/30day/{tickerId}")
    Single<Object> historyMonth(@Path("tickerId")String tickerId);

    @GET("history/90day/{tickerId}")
    Single<Object> history3Months(@Path("tickerId")String tickerId);

    @GET("history/180day/{tickerId}")
    Single<Object> historyHalfYear(@Path("tickerId")String tickerId);

    @GET("history/365day/{tickerId}")
    Single<Object> historyYear(@Path("tickerId")String tickerId);


}
