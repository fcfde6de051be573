package com.renterex.cryptowatch.data.remote;

import com.renterex.cryptowatch.shared.data.exchange.gdax.PlainTicker;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * GDAX public API. A product is coin then quote, for example "ETH-EUR".
 */
public interface GdaxService {
    @GET("products/{product}/ticker")
    Single<PlainTicker> getTicker(@Path("product") String product);
}
