// Stand-in for firebase-jobdispatcher (not served by Maven Central), on Android's JobScheduler.
package com.firebase.jobdispatcher;

import android.app.job.JobService;

/** A JobScheduler service whose work runs in onRunJob on a background thread. */
public abstract class SimpleJobService extends JobService {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL_RETRY = 1;
    public static final int RESULT_FAIL_NORETRY = 2;

    public abstract int onRunJob(JobParameters job);

    @Override
    public boolean onStartJob(final android.app.job.JobParameters params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = onRunJob(new JobParameters() {
                    public String getTag() { return params.getExtras().getString("tag"); }
                });
                jobFinished(params, result == RESULT_FAIL_RETRY);
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(android.app.job.JobParameters params) {
        return false;
    }
}
