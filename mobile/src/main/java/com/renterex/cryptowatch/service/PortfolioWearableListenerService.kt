/*
 * Answers messages from a paired wearable by loading portfolio 1 from the repository on the io
 * scheduler and sending it back, marshalled to bytes, to the sending node on the same path. A
 * failed load is answered with an empty byte array instead. Failures to send are only reported to
 * Crashlytics. Every subscription goes into one shared CompositeDisposable, which onDestroy
 * disposes.
 */
package com.renterex.cryptowatch.service

import com.crashlytics.android.Crashlytics
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository
import com.renterex.cryptowatch.shared.util.parcel.ParcelableUtil
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import org.koin.android.ext.android.inject

class PortfolioWearableListenerService : WearableListenerService() {

    /**
     * Holds the subscriptions started in onMessageReceived so onDestroy can cancel any load still
     * running.
     */
    private val disposables = CompositeDisposable()

    // Inject dependencies
    private val messageClient: MessageClient by inject()
    private val portfolioRepo: PortfolioRepository by inject()

    override fun onCreate() {
        super.onCreate()

        Crashlytics.log("PortfolioWearableListenerService.onCreate")
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        // Add some logging for Crashlytics
        Crashlytics.log("PortfolioWearableListenerService.onMessageReceived. "
                + "Path: " + messageEvent.path)

        // Read before the async work starts, so the reply goes to the node that asked.
        val nodeId = messageEvent.sourceNodeId

        // The path is never checked, so any message gets portfolio 1. The reply reuses the request
        // path so the wearable can match it.
        disposables +=
                portfolioRepo
                        .getPortfolio(1L)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Marshall the data back into a ByteArray
                            val byteArray = ParcelableUtil.marshall(it)

                            // send the rpc
                            messageClient.sendMessage(nodeId, messageEvent.path, byteArray)
                                    .addOnFailureListener {
                                        // Send failures are only logged and never retried.
                                        Crashlytics.logException(it)
                                    }
                        }, {
                            Timber.e("Failed to retrieve bitcoin price from exchange")

                            // Send an empty response
                            messageClient.sendMessage(nodeId, messageEvent.path, byteArrayOf())
                                    .addOnFailureListener {
                                        Crashlytics.logException(it)
                                    }
                        })
    }

    /**
     * Make sure to dispose of any outstanding RxJava subscriptions.
     */
    override fun onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from sending replies after the
        // service is gone.
        disposables.dispose()

        super.onDestroy()
    }
}
