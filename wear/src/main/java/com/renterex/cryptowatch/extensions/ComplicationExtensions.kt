package com.renterex.cryptowatch.extensions

import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.ComplicationText

/** Puts the text where a complication of the type shows it: the long text for LONG_TEXT, else the short text. */
fun ComplicationData.Builder.setTextForType(type: Int, text: ComplicationText): ComplicationData.Builder =
        if (type == ComplicationData.TYPE_LONG_TEXT) setLongText(text) else setShortText(text)
