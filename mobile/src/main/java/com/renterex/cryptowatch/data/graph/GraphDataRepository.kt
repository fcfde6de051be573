/*
 * Reads one coin's price history from Firestore and returns it as [timestamp in milliseconds,
 * price] pairs in an RxJava Single. The currency picks which stored price field is read. The query
 * runs when the Single is subscribed. It keeps only documents newer than the given millisecond
 * timestamp, sorted oldest first. A current price, if given, is added as the last point.
 */
package com.renterex.cryptowatch.data.graph

import com.crashlytics.android.Crashlytics
import com.renterex.cryptowatch.shared.model.Currency
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.NoSuchElementException

class GraphDataRepository(private val firestore: FirebaseFirestore) {
    private fun buildPath(coinMarketCapId: String): String {
        return "/history/$coinMarketCapId/graph-data"
    }

    fun fetchGraphData(coinMarketCapId: String, currency: Currency, timestamp: Long, price: Float? = null): Single<List<List<Float>>> {
        Crashlytics.log("Fetching graphData for $coinMarketCapId")
        // Only BTC and USD map to a stored field. Any other currency returns an error Single at
        // once, without touching Firestore.
        val graphField = when(currency) {
            Currency.BTC -> "price_btc"
            Currency.USD -> "price_usd"
            else -> return Single.error(UnsupportedOperationException("No graph data available for $currency"))
        }

        // Single.create defers the query, so each subscription runs its own Firestore read.
        return Single.create { emitter: SingleEmitter<List<List<Float>>> ->
            // Stored timestamps are in seconds
            firestore.collection(buildPath(coinMarketCapId))
                .whereGreaterThan("timestamp", timestamp.div(1000))
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .get().addOnSuccessListener { result ->
                    val resultList = mutableListOf<List<Float>>()

                    result.documents.forEach { doc ->
                        val graphPrice = when {
                            // A stored number can come back as Double or Long, so both are
                            // accepted and converted to Float.
                            doc.get(graphField) is Double -> doc.getDouble(graphField)!!.toFloat()
                            doc.get(graphField) is Long -> doc.getLong(graphField)!!.toFloat()
                            else -> null
                        }
                        val timestamp = doc.get("timestamp") as Long
                        // Stored seconds are scaled back to milliseconds to match the input, e.g.
                        // 1500000000 becomes 1500000000000.
                        resultList.add(listOf(timestamp.toFloat()*1000, graphPrice!!))
                    }

                    // No matching documents is reported as NoSuchElementException, not as an empty
                    // list, and the extra price point is not added.
                    if (resultList.isEmpty()) {
                        emitter.onError(NoSuchElementException())
                        return@addOnSuccessListener
                    } else {
                        // The supplied price is stamped with the current time in milliseconds, so
                        // it comes after the newest stored point.
                        price?.let {
                            resultList.add(listOf(System.currentTimeMillis().toFloat(), it))
                        }
                        emitter.onSuccess(resultList)
                    }
                }.addOnFailureListener { error ->
                    emitter.onError(error)
                }
        }
    }
}
