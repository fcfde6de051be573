/*
 * Declares the CoinMarketCap HTTP endpoints for ticker lists, single-coin tickers and global
 * statistics. Each endpoint has an overload that adds a convert query parameter.
 */
package com.renterex.cryptowatch.shared.data.exchange.coinmarketcap;

import io.reactivex.Single;

import com.renterex.cryptowatch.shared.model.CoinMarketCapGlobalStats;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CoinMarketCapService {

    @GET("ticker/")
    Single<List<CoinMarketCapTicker>> getCoinMarketCapTickerList(@Query("limit") int limit);

    /**
     * Adds convert=convertTo to the query. The one-argument overload omits the parameter entirely.
     */
    @GET("ticker/")
    Single<List<CoinMarketCapTicker>> getCoinMarketCapTickerList(@Query("limit") int limit, @Query("convert") String convertTo);

    /**
     * Even a lookup by name is typed as a list, so callers must unwrap the element themselves.
     */
    @GET("ticker/{name}/")
    Single<List<CoinMarketCapTicker>> getCoinMarketCapTicker(@Path("name") String name);

    @GET("ticker/{name}/")
    Single<List<CoinMarketCapTicker>> getCoinMarketCapTicker(@Path("name") String name, @Query("convert") String convertTo);

    @GET("global/")
    Single<CoinMarketCapGlobalStats> getGlobalStats();

}
