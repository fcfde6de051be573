package com.renterex.cryptowatch

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.renterex.cryptowatch.data.prefs.AppPreferences
import com.renterex.cryptowatch.features.common.AppUpdatedReceiver
import com.renterex.cryptowatch.features.history.LogPortfolioHistoryJobService
import com.renterex.cryptowatch.init.AppModule
import com.renterex.cryptowatch.shared.di.SharedModules
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.android.startKoin
import org.koin.standalone.StandAloneContext
import timber.log.Timber
import java.util.concurrent.TimeUnit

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
        // A portfolio snapshot a day, for the history screen
        val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        if (jobScheduler.allPendingJobs.none { it.id == SNAPSHOT_JOB_ID }) jobScheduler.schedule(
            JobInfo.Builder(SNAPSHOT_JOB_ID, ComponentName(this, LogPortfolioHistoryJobService::class.java))
                .setPeriodic(TimeUnit.DAYS.toMillis(1)).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPersisted(true).build())
    }

    companion object {
        const val SNAPSHOT_JOB_ID = 1
        /** Turns crash reports and analytics on or off; the choice itself is stored by AppPreferences. */
        @JvmStatic
        fun setCrashAnalyticsEnabled(context: Context, enabled: Boolean) {
            Crashlytics.setEnabled(enabled)
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(enabled)
        }
    }
}
