/*
 * Lets the user configure the ticker watch face: stored settings fill four switches, and each
 * toggle writes an updated copy of the settings back to the store. Buttons open separate screens
 * for coin, currency, exchange and color selection. Two complication slots, ids 100 and 101, are
 * managed through a ProviderInfoRetriever, which is initialised in onStart and released in onStop.
 * Tapping a slot opens the provider chooser with request code 1001, and onActivityResult applies
 * the returned provider to the slot recorded in pendingComplicationSlot.
 */
package com.renterex.cryptowatch.feature.watchface

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.support.wearable.complications.ComplicationHelperActivity
import android.support.wearable.complications.ComplicationProviderInfo
import android.support.wearable.complications.ProviderInfoRetriever
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.feature.base.BaseActivity
import com.renterex.cryptowatch.shared.util.hide
import com.renterex.cryptowatch.shared.util.show
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.concurrent.Executors

class TickerWatchfaceConfigActivity : BaseActivity() {

    companion object {}
    override fun getLayoutResId() = R.layout.activity_ticker_watchface_config

    private val tickerWatchfaceStore: Lazy<TickerWatchfaceStore> = inject<TickerWatchfaceStore>()
    /**
     * The lazy delegate keeps one retriever for the activity's lifetime, so the same instance is
     * initialised on every onStart and released on every onStop.
     */
    private val providerInfoRetriever: Lazy<ProviderInfoRetriever> = lazy {
        ProviderInfoRetriever(this, Executors.newCachedThreadPool())
    }

    // Complication slot the provider chooser was last opened for
    private var pendingComplicationSlot = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The switches are set before setSettingsListeners attaches any change listener, so
        // restoring the saved state does not trigger listeners that would write the store again.
        val settings = tickerWatchfaceStore.value.settings
        findViewById<Switch>(R.id.hour_mode_switch).isChecked = settings.hourMode24
        findViewById<Switch>(R.id.unread_notification_switch).isChecked = settings.showUnread
        findViewById<Switch>(R.id.discrete_mode_switch).isChecked = settings.discreteMode
        findViewById<Switch>(R.id.second_indicator_switch).isChecked = settings.showSeconds

        setComplicationClickListeners()
        setPickerButtonListeners()
        setSettingsListeners()
    }

    private fun registerComplicationListener() {
        providerInfoRetriever.value.init()
        // Asks for the current provider of slots 100 and 101 of TickerWatchFace; the callback
        // passes each slot's id and provider, possibly null, to updateComplicationView.
        providerInfoRetriever.value.retrieveProviderInfo(
            object : ProviderInfoRetriever.OnProviderInfoReceivedCallback() {
                override fun onProviderInfoReceived(watchFaceId: Int, providerInfo: ComplicationProviderInfo?) {
                    Timber.d("onProviderInfoReceived: $providerInfo")
                    updateComplicationView(watchFaceId, providerInfo)
                }
            },
            ComponentName(this, TickerWatchFace::class.java),
            100,
            101
        )
    }

    private fun updateComplicationView(id: Int, providerInfo: ComplicationProviderInfo?) {
        // Maps a slot id to its button and background view; any other id, including the initial -1
        // of pendingComplicationSlot, returns without touching the UI.
        val (buttonView, backgroundView) = when (id) {
            100 -> findViewById<ImageButton>(R.id.left_complication) to findViewById<ImageView>(
                R.id.left_complication_background
            )
            101 -> findViewById<ImageButton>(R.id.right_complication) to findViewById<ImageView>(
                R.id.right_complication_background
            )
            else -> return
        }

        // A null provider means the slot is empty, so the button shows the add icon and the
        // background is hidden.
        if (providerInfo != null) {
            buttonView.setImageIcon(providerInfo.providerIcon)
            backgroundView.show()
        } else {
            buttonView.setImageResource(R.drawable.add_complication)
            backgroundView.hide()
        }
    }

    override fun onStart() {
        super.onStart()
        registerComplicationListener()
    }

    override fun onStop() {
        // Releasing before super.onStop pairs with the init in onStart, so every start cycle
        // queries provider info afresh.
        providerInfoRetriever.value.release()
        super.onStop()
    }

    private fun setComplicationClickListeners() {
        findViewById<ImageButton>(R.id.left_complication).setOnClickListener {
            startComplicationPicker(100)
        }

        findViewById<ImageButton>(R.id.right_complication).setOnClickListener {
            startComplicationPicker(101)
        }
    }

    private fun startComplicationPicker(watchFaceId: Int) {

        // When supportsComplications returns false, a toast is shown and pendingComplicationSlot
        // keeps its previous value, since no chooser is launched.
        if (!supportsComplications()) {
            Toast.makeText(this, "Complications require Android Wear 2.0", Toast.LENGTH_SHORT)
                .show()
            return
        }

        val intent = ComplicationHelperActivity.createProviderChooserHelperIntent(
            this,
            ComponentName(this, TickerWatchFace::class.java),
            watchFaceId,
            *TickerWatchFace.complicationTypes
        )
        // The chooser result does not say which slot it is for, so the slot is stored here. For
        // example, tapping the right button stores 101, and the returned provider then updates the
        // right-hand views.
        pendingComplicationSlot = watchFaceId
        startActivityForResult(intent, 1001)
    }

    private fun setSettingsListeners() {
        findViewById<Button>(R.id.color_picker_button).setOnClickListener {
            ColorSelectionActivity.launch(this)
        }

        // Each listener reads the current settings and stores a copy with only its own field
        // changed, so the other three flags keep their stored values.
        findViewById<Switch>(R.id.hour_mode_switch).setOnCheckedChangeListener { _, checked ->
            tickerWatchfaceStore.value.settings =
                    tickerWatchfaceStore.value.settings.copy(hourMode24 = checked)
        }

        findViewById<Switch>(R.id.unread_notification_switch).setOnCheckedChangeListener { _, checked ->
            tickerWatchfaceStore.value.settings =
                    tickerWatchfaceStore.value.settings.copy(showUnread = checked)
        }

        findViewById<Switch>(R.id.discrete_mode_switch).setOnCheckedChangeListener { _, checked ->
            tickerWatchfaceStore.value.settings =
                    tickerWatchfaceStore.value.settings.copy(discreteMode = checked)
        }

        findViewById<Switch>(R.id.second_indicator_switch).setOnCheckedChangeListener { _, checked ->
            tickerWatchfaceStore.value.settings =
                    tickerWatchfaceStore.value.settings.copy(showSeconds = checked)
        }
    }

    private fun setPickerButtonListeners() {

        findViewById<Button>(R.id.coin_picker_button).setOnClickListener {
            CoinSelectionActivity.launch(this)
        }

        findViewById<Button>(R.id.currency_picker_button).setOnClickListener {
            CurrencySelectionActivity.start(this)
        }

        findViewById<Button>(R.id.exchange_picker_button).setOnClickListener {
            ExchangeSelectionActivity.start(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only a successful chooser result with a non-null intent updates a slot; if the
            // provider extra is missing, the slot is drawn as empty.
            requestCode == 1001 && resultCode == Activity.RESULT_OK -> {
                if (data != null) {
                    val complicationProviderInfo: ComplicationProviderInfo? =
                        data.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_INFO")

                    updateComplicationView(pendingComplicationSlot, complicationProviderInfo)
                }
            }

            // A successful result for request code 1002 is only logged; every other combination of
            // code and result is ignored.
            requestCode == 1002 && resultCode == Activity.RESULT_OK -> Timber.d(
                "Color updated"
            )

            else -> return
        }
    }
}
