package com.renterex.cryptowatch.data.remote;

import com.renterex.cryptowatch.shared.data.exchange.kraken.KrakenResponse;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Kraken public API. The answer maps the requested pair, such as "XETHZEUR", to its ticker.
 */
public interface KrakenService {
    @GET("0/public/Ticker")
    Single<KrakenResponse> getTicker(@Query("pair") String pair);
}
