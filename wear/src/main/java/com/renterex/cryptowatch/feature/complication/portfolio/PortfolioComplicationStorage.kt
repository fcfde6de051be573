/*
 * Stores one boolean per complication id in a private preferences file, under a key ending in the
 * id. An id that was never saved reads as false, so its symbol is shown.
 */
package com.renterex.cryptowatch.feature.complication.portfolio

import android.content.Context

/** Per portfolio complication: whether it hides the currency symbol (discrete mode). */
class PortfolioComplicationStorage(context: Context) {
    private val prefs = context.getSharedPreferences("cryptowatch_pref_file", Context.MODE_PRIVATE)

    fun save(discrete: Boolean, complicationId: Int) =
            prefs.edit().putBoolean("portfolio_complication_discrete_$complicationId", discrete).apply()

    fun shouldHideSymbol(complicationId: Int) = prefs.getBoolean("portfolio_complication_discrete_$complicationId", false)
}
