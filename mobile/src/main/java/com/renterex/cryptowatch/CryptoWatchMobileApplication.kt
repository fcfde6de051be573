package com.renterex.cryptowatch

import android.app.Application
import android.content.Context
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.renterex.cryptowatch.data.prefs.AppPreferences
import com.renterex.cryptowatch.features.common.AppUpdatedReceiver
import com.renterex.cryptowatch.init.AppModule
import com.renterex.cryptowatch.shared.di.SharedModules
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.android.startKoin
import org.koin.standalone.StandAloneContext
import timber.log.Timber

/**
 * The phone app: starts Koin with the phone's and the shared modules, logs unhandled Rx errors,
 * applies the stored crash-report choice and keeps the version bookkeeping.
 */
class CryptoWatchMobileApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        startKoin(listOf(AppModule.getViewModelBinding(), AppModule.getGsonBinding(), AppModule.getCoinBinding(),
            AppModule.getFirebaseBinding(), AppModule.getPhoneConfigBinding(), SharedModules.networkModule,
            SharedModules.storageModule, SharedModules.coreModule, SharedModules.repositoryModule, SharedModules.exchangeModule))
        RxJavaPlugins.setErrorHandler(ErrorLogger.INSTANCE)
        setCrashAnalyticsEnabled(this, StandAloneContext.koinContext.get<AppPreferences>().isCollectCrashAnalyticsData())
        AppUpdatedReceiver.versionChecker.initVersionCode(this)
    }

    companion object {
        /** Turns crash reports and analytics on or off; the choice itself is stored by AppPreferences. */
        @JvmStatic
        fun setCrashAnalyticsEnabled(context: Context, enabled: Boolean) {
            Crashlytics.setEnabled(enabled)
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(enabled)
        }
    }
}
