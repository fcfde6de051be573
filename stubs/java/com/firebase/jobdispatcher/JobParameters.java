// Stand-in for firebase-jobdispatcher (not served by Maven Central), on Android's JobScheduler.
package com.firebase.jobdispatcher;

/** What a job runs with: its tag. */
public interface JobParameters {
    String getTag();
}
