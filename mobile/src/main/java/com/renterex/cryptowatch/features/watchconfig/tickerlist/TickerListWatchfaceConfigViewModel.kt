/*
 * Keeps the 24-hour flag for the ticker-list watch face and runs one sync per syncConfig call,
 * reporting loading, then success or error, through syncStatus. Each Resource carries the config
 * that was sent, and pending syncs are disposed when the ViewModel is cleared.
 */
package com.renterex.cryptowatch.features.watchconfig.tickerlist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.renterex.cryptowatch.shared.data.Resource
import com.renterex.cryptowatch.shared.data.watchface.TickerListWatchfaceConfig
import com.renterex.cryptowatch.shared.data.watchface.WatchfaceRepository
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the ticker-list watch face's 24-hour setting and sends it to the watch.
 */
class TickerListWatchfaceConfigViewModel(private val watchfaceRepository: WatchfaceRepository) : ViewModel() {
    private val disposables = CompositeDisposable()
    private val syncState = MutableLiveData<Resource<TickerListWatchfaceConfig>>()

    var hourMode24 = true

    val syncStatus: LiveData<Resource<TickerListWatchfaceConfig>> get() = syncState

    fun syncConfig() {
        // The flag is copied here, so toggling it during a running sync does not change what is
        // sent or reported.
        val config = TickerListWatchfaceConfig(hourMode24)
        syncState.value = Resource.companion.loading(config)
        disposables.add(watchfaceRepository.syncTickerListWatchfaceConfig(config)
            .compose(AppSchedulers.applySchedulers<Any>())
            .subscribe({ syncState.value = Resource.companion.success(config) },
                { syncState.value = Resource.companion.error(it.message ?: "Failed to sync", config) }))
    }

    /**
     * Disposing here stops pending callbacks from writing to syncState once the ViewModel is gone.
     */
    override fun onCleared() = disposables.clear()
}
