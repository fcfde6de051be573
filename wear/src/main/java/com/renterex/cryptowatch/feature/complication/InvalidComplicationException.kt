package com.renterex.cryptowatch.feature.complication

/** A complication has no usable settings stored. */
class InvalidComplicationException(message: String) : Exception(message)
