/*
 * Retrofit call that fetches BitMEX orderBook/L2 entries for one symbol, with depth defaulting to
 * 1.
 */
package com.renterex.cryptowatch.shared.data.exchange.bitmex

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface BitmexService {
	@GET("orderBook/L2")
	fun ticker(@Query("symbol") symbol: String, @Query("depth") depth: Int = 1): Single<List<BitmexTrade>>

	companion object
}
