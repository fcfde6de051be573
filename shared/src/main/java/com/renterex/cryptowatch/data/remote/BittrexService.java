package com.renterex.cryptowatch.data.remote;

import com.renterex.cryptowatch.shared.data.exchange.bittrex.ResultTicker;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Bittrex public API. A market is named quote then coin, for example "btc-eth".
 */
public interface BittrexService {
    @GET("public/getticker")
    Single<ResultTicker> getTicker(@Query("market") String market);
}
