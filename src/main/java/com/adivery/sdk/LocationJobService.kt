/*
 * Each run saves the last known location, if there is one, and ends at once.
 */
package com.adivery.sdk

import android.app.job.JobParameters
import android.app.job.JobService

/**
 * The periodic location job (AdiveryCore.scheduleLocationJob): saves the last known location,
 * which the installation request sends while it is less than a day old.
 */
class LocationJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        SdkUtils.getLastKnownLocation(this)?.let { SdkUtils.saveLocation(this, it) }
        // Returning false means the work finished synchronously, so no jobFinished call is owed.
        return false
    }

    /**
     * Returning false means a stopped run is not rescheduled.
     */
    override fun onStopJob(params: JobParameters?): Boolean = false
}
