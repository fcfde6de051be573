/*
 * Sets up a ticker complication with no screen of its own. onCreate checks the complication id and
 * immediately opens the ticker picker. onActivityResult turns the picker's coin, exchange and
 * currency into a TickerComplication and saves it asynchronously. The activity finishes with OK
 * after a successful save, and with CANCELED if the picker is cancelled or the save fails.
 */
package com.renterex.cryptowatch.feature.complication.ticker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.renterex.cryptowatch.feature.tickerlistwatchface.SelectTickerActivity
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.complication.TickerComplication
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject

class SetupTickerComplicationActivity : FragmentActivity() {

  private var complicationId: Int = -1
  private var complicationType: Int = -1
  private val tickerStorage: TickerComplicationStorage by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    complicationId = intent.getIntExtra("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID", -1)
    complicationType = intent.getIntExtra("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_TYPE", -1)

    // The -1 default marks a missing extra, so no picker is opened without an id to store against.
    if(complicationId == -1) throw UnsupportedOperationException("Cannot setup complication without complicationId")

    // TICKER_SELECT_REQUEST is what onActivityResult matches to recognise this picker's reply.
    SelectTickerActivity.start(this, TICKER_SELECT_REQUEST)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only a successful selection for this request is stored; any other result for this request
    // cancels setup, and results for other requests go to the superclass.
    if(requestCode == TICKER_SELECT_REQUEST && resultCode == Activity.RESULT_OK && data != null){
      applySelectionResult(data)
    }
    else if(requestCode == TICKER_SELECT_REQUEST) {
      setResult(Activity.RESULT_CANCELED)
      finish()
    }
    else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  private fun applySelectionResult(data: Intent) {
    val coin: SelectableCoin = data.getParcelableExtra("SELECTED_COIN")
    // If the exchange extra is missing, the CoinMarketCap id is used.
    val exchange = Exchange.fromId(data.getIntExtra("SELECTED_EXCHANGE", Exchange.CoinMarketCap.id))
    // valueOf throws unless the string exactly matches a Currency constant name.
    val currency = Currency.valueOf(data.getStringExtra("SELECTED_CURRENCY"))

    tickerStorage.save(
        TickerComplication(
            complicationId, coin, exchange, currency)
    )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          setResult(Activity.RESULT_OK)
          finish()
        }, {
          // A failed save is reported like a cancelled selection.
          setResult(Activity.RESULT_CANCELED)
          finish()
        })
  }

  companion object {
    private const val TICKER_SELECT_REQUEST = 5924
  }
}
