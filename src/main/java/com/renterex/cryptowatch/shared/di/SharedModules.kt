package com.renterex.cryptowatch.shared.di

import com.google.android.gms.wearable.Wearable
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.watchface.WatchfaceRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.applicationContext

/**
 * The Koin modules both apps load. Each app adds its own modules, among them the EnvironmentInfo
 * that tells the repositories where they run.
 */
object SharedModules {
    /** OkHttpClient (with its logging) and Gson. */
    @JvmStatic
    val networkModule = applicationContext {
        LoggingModuleDefinition.instance(this)
        HttpModuleDefinition.instance(this)
        JsonModuleDefinition.instance(this)
        RxModuleDefinition.instance(this)
        RetrofitModuleDefinition.instance(this)
    }

    /** The Retrofit builder and one service per exchange. */
    @JvmStatic
    val exchangeModule = NetworkModule.getExchangeProvider()

    /** The Room database and the DAOs taken from it. */
    @JvmStatic
    val storageModule = applicationContext {
        bean(definition = CryptoWatchDatabaseFactory(this))
        bean(definition = CryptoWatchDaoFactory(this))
        bean { get<CryptoWatchDatabase>().priceAlarmDao() }
        bean { get<CryptoWatchDatabase>().tickerWidgetDao() }
    }

    /** The Wear data-layer clients, the CoinMarketCap access and the coin list. */
    @JvmStatic
    val coreModule = applicationContext {
        bean { Wearable.getCapabilityClient(androidApplication()) }
        bean { Wearable.getMessageClient(androidApplication()) }
        bean { Wearable.getNodeClient(androidApplication()) }
        bean(definition = MarketCapModuleFactory(this))
        bean(definition = CoinModuleFactory(this))
    }

    /** Tickers, the portfolio and the watch-face settings sync. */
    @JvmStatic
    val repositoryModule = applicationContext {
        bean(definition = TickerFactory(this))
        bean(definition = RepositoryModuleFactory(this))
        bean { WatchfaceRepository(get(), get(), get(), get()) }
    }
}
