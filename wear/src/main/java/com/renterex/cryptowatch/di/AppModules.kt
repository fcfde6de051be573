package com.renterex.cryptowatch.di

import android.content.Context
import android.net.ConnectivityManager
import com.renterex.cryptowatch.data.watchface.TickerWatchfaceStore
import com.renterex.cryptowatch.feature.coinmarketcap.CoinMarketCapViewModel
import com.renterex.cryptowatch.feature.complication.portfolio.PortfolioComplicationStorage
import com.renterex.cryptowatch.feature.complication.ticker.TickerComplicationStorage
import com.renterex.cryptowatch.feature.portfolio.PortfolioViewModel
import com.renterex.cryptowatch.feature.tickerlistwatchface.TickerListWatchfaceConfigViewModel
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.environment.Environment
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceStore
import org.koin.android.architecture.ext.viewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.applicationContext

/**
 * The watch app's own Koin modules, loaded with SharedModules by CryptoWatchWearApplication.
 */
object AppModules {
    /** Where the watch runs (it reaches the exchanges itself while it has a network) and the complications' storage. */
    @JvmStatic
    val appModule = applicationContext {
        bean<EnvironmentInfo> {
            val connectivity = androidApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Asked on each call, so a network that comes or goes after the start counts
            object : EnvironmentInfo(Environment.WEAR, false) {
                override fun getCanAccessNetwork() = connectivity.activeNetworkInfo?.isConnected == true
            }
        }
        bean { TickerComplicationStorage(get<CryptoWatchDatabase>().tickerComplicationDao()) }
        bean { PortfolioComplicationStorage(androidApplication()) }
    }

    @JvmStatic
    val viewModelModule = applicationContext {
        viewModel { CoinMarketCapViewModel(get()) }
        viewModel { PortfolioViewModel(get()) }
        viewModel { TickerListWatchfaceConfigViewModel(get()) }
    }

    /** The watch faces' settings. */
    @JvmStatic
    val watchfaceModule = applicationContext {
        bean { TickerWatchfaceStore(androidApplication(), get()) }
        bean { TickerListWatchfaceStore(get<CryptoWatchDatabase>().tickerListWatchfaceDao(), androidApplication()) }
    }
}
