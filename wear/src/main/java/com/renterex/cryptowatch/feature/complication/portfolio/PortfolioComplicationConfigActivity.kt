/*
 * Configuration screen for the portfolio complication. It reads the complication id from the
 * launching intent and fails at once when the id is absent. On save, it stores the discrete-mode
 * switch state under that id through the injected storage, then returns RESULT_OK and closes.
 */
package com.renterex.cryptowatch.feature.complication.portfolio

import android.app.Activity
import android.os.Bundle
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.feature.base.BaseActivity
import kotlinx.android.synthetic.main.activity_portfolio_complication_config.*
import org.koin.android.ext.android.inject

class PortfolioComplicationConfigActivity : BaseActivity() {
  override fun getLayoutResId(): Int {
    return R.layout.activity_portfolio_complication_config
  }

  private var complicationId: Int = -1
  private var complicationType: Int = -1
  private val mPortfolioStorage: PortfolioComplicationStorage by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    complicationId = intent.getIntExtra("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID", -1)
    complicationType = intent.getIntExtra("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_TYPE", -1)

    // The -1 default means the extra was missing, so the activity throws here, before the save
    // button is wired.
    if(complicationId == -1) throw UnsupportedOperationException("Cannot configure portfolio complication without complication id")

    button_save.setOnClickListener {
      mPortfolioStorage.save(
        switch_discrete_mode.isChecked,
        complicationId
      )

      // RESULT_OK is set only on this path, so leaving the screen without pressing save returns
      // the default cancelled result.
      setResult(Activity.RESULT_OK)
      finish()
    }
  }
}
