package com.renterex.cryptowatch.data.graph

import java.util.concurrent.TimeUnit

/**
 * How far back a price chart reaches.
 */
enum class TimeRange(private val days: Long) {
    LAST_WEEK(7),
    LAST_MONTH(30);

    /** The start of the range, in milliseconds since the epoch. */
    @get:JvmName("cutoffMillis")
    val cutoffMillis: Long
        get() = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)
}
