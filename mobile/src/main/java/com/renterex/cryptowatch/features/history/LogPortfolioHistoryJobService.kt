package com.renterex.cryptowatch.features.history

import com.crashlytics.android.Crashlytics
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.SimpleJobService
import timber.log.Timber
import org.koin.android.ext.android.inject

class LogPortfolioHistoryJobService : SimpleJobService() {
    private val portfolioRepo: PortfolioRepository by inject()

    /**
     * Returns 0 for success and 1 to have the dispatcher retry. The snapshot is awaited, so
     * any error from it reaches the catch.
     */
    override fun onRunJob(job: JobParameters?): Int {
        Crashlytics.log("LogPortfolioHistoryJobService.onStartJob")
        try {
            portfolioRepo.takeSnapshot()
                    .blockingAwait()
        } catch (throwable: Throwable) {
            Crashlytics.logException(throwable)
            Timber.e(throwable, "Failed to create scheduled snapshot, scheduling retry")
            // 1: job failed, retry
            return 1
        }
        // 0: job succeeded
        return 0
    }

    companion object
}
