package com.renterex.cryptowatch.shared.data.exchange.coincap;

import a.d.z;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit interface; each call fills tickerId into the relative path, and results come back
 * wrapped in z.
 */
public interface CoinCapService {

    // Companion object holder
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    /**
     * The holder has only a private constructor and declares no other members.
     */
    Companion COMPANION = Companion.INSTANCE;

    @GET("page/{tickerId}")
    z<CoinCapTicker> ticker(@Path("tickerId") String tickerId);

    /**
     * History endpoints are typed as Object, so callers receive the parsed body without a fixed
     * model class.
     */
    @GET("history/1day/{tickerId}")
    z<Object> history1Day(@Path("tickerId")String tickerId);

    @GET("history/7day/{tickerId}")
    z<Object> historyWeek(@Path("tickerId")String tickerId);

    @GET("history/30day/{tickerId}")
    z<Object> historyMonth(@Path("tickerId")String tickerId);

    @GET("history/90day/{tickerId}")
    z<Object> history3Months(@Path("tickerId")String tickerId);

    @GET("history/180day/{tickerId}")
    z<Object> historyHalfYear(@Path("tickerId")String tickerId);

    @GET("history365day/{tickerId}")
    z<Object> historyYear(@Path("tickerId")String tickerId);


}
