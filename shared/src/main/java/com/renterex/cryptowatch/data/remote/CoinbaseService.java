package com.renterex.cryptowatch.data.remote;

import com.renterex.cryptowatch.shared.data.exchange.coinbase.DataTicker;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Coinbase API v2: the spot price of a pair such as "BTC-EUR".
 */
public interface CoinbaseService {
    @GET("prices/{pair}/spot")
    Single<DataTicker> getTicker(@Path("pair") String pair);
}
