/*
 * Shows a 24-hour switch backed by the view model's hourMode24 and sends the setting when the send
 * text is tapped. The screen only reads and writes the view model, and each sync result comes back
 * through syncStatus as a toast on success or error.
 */
package com.renterex.cryptowatch.features.watchconfig.tickerlist

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.base.BaseActivity
import com.renterex.cryptowatch.shared.data.Status
import kotlinx.android.synthetic.main.activity_ticker_list_watchface_config.*
import org.koin.android.architecture.ext.viewModel

/**
 * Configures the ticker-list watch face: the 24-hour clock setting, sent to the watch.
 */
class TickerListWatchfaceConfigActivity : BaseActivity() {
    private val viewModel by viewModel<TickerListWatchfaceConfigViewModel>()

    override fun getLayoutResId() = R.layout.activity_ticker_list_watchface_config

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbar)
        // The switch is set before its listener is attached, so the initial value is not written
        // back as if the user had changed it.
        switch_24_hour.isChecked = viewModel.hourMode24
        switch_24_hour.setOnCheckedChangeListener { _, checked -> viewModel.hourMode24 = checked }
        text_send_config.setOnClickListener { viewModel.syncConfig() }
        // Loading and null values fall to the else branch, so only a finished sync shows a toast;
        // on error the text is the message the view model put into the Resource.
        viewModel.syncStatus.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> Toast.makeText(this, R.string.watch_config_sent, Toast.LENGTH_SHORT).show()
                Status.ERROR -> Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                else -> Unit
            }
        })
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, TickerListWatchfaceConfigActivity::class.java))
    }
}
