/*
 * Declares one HTTP GET endpoint, ticker/{name}/, resolved against the client's base URL, whose
 * reply arrives as a single BitstampTicker through an RxJava Single. holder exposes a singleton
 * that holds no state.
 */
package com.renterex.cryptowatch.shared.data.exchange.bitstamp;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BitstampService {

    public static final BitstampHolder holder = BitstampHolder.instance;

    @GET("ticker/{name}/")
    Single<BitstampTicker> ticker(@Path("name") String str);

    public static final class BitstampHolder {

        static final BitstampHolder instance = new BitstampHolder();

        private BitstampHolder() {
        }
    }
}
