/*
 * Shows a Wear list of background colours and saves the tapped one into the ticker watch face
 * settings, then closes. onCreate first attaches the selection listener, which writes through
 * TickerWatchfaceStore, then sets up the recycler view and adapter; launch opens the screen from
 * any Context.
 */
package com.renterex.cryptowatch.feature.watchface

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_color_selection_config.*

import org.koin.android.ext.android.inject

import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.feature.base.BaseActivity
import com.renterex.cryptowatch.features.watchconfig.ColorPickerAdapter

class ColorSelectionActivity : BaseActivity() {
    /**
     * Resolved lazily by Koin, so the store is first looked up when a colour is tapped.
     */
    private val tickerWatchfaceStore: TickerWatchfaceStore by inject()

    private val colorAdapter = ColorPickerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One tap stores the colour, keeping coin and exchange, and closes with RESULT_OK.
        colorAdapter.setSelectionListener { selectedColor ->
            tickerWatchfaceStore.settings = tickerWatchfaceStore.settings.copy(bgColor = selectedColor)

            setResult(Activity.RESULT_OK)
            finish()
        }

        // Edge centring lets the first and last colours scroll to the middle of a round screen.
        wearable_recycler_view.isEdgeItemsCenteringEnabled = true
        wearable_recycler_view.setHasFixedSize(true)

        wearable_recycler_view.layoutManager = LinearLayoutManager(this)

        wearable_recycler_view.adapter = colorAdapter
    }

    override fun getLayoutResId() = R.layout.activity_color_selection_config

    companion object {
        /**
         * Uses plain startActivity, so a caller using this helper gets no result back; the saved
         * setting is the only outcome.
         */
        fun launch(context: Context) { context.startActivity(Intent(context, ColorSelectionActivity::class.java)) }
    }
}
