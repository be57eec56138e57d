/*
 * Runs ad placement fetches on one shared executor. fetchPlacement first loads the installation,
 * then chains the server request on the same executor. Failure counts live in this singleton and
 * are changed only under lock. Each request is given its placement's current count, which is
 * cleared on success; any exception increments it and is rethrown to the task.
 */
package com.adivery.sdk

import android.content.Context
import com.adivery.sdk.AdServerRequest.AdResponse
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.min

internal object AdLoadTracker {
    val lock = ReentrantLock()
    val failureCounts = HashMap<String, Int>()
    var failureCount = 0
        private set
    val queue = LinkedBlockingQueue<Runnable>()
    private val executor = BackoffExecutor()

    fun prefetchAsync(
        context: Context,
        adsAppId: String,
        adivery: AdiveryCore
    ): AsyncTask<Void> {
        return AsyncTask.runAsync(
            {
                InstallationManager(context, adsAppId).loadInstallation()
            },
            executor
        )
    }

    // Counts failed requests, overall (capped at 8) and per placement
    fun recordFailure(pid: String) {
        synchronized(lock) {
            // inc() followed by min keeps the total at 8 once it gets there, so 7 becomes 8 and 8
            // stays 8.
            failureCount = min(8, failureCount.inc())
            if (failureCounts.contains(pid)) failureCounts[pid] = failureCounts[pid]!!.inc()
            else failureCounts[pid] = 1
        }
    }

    fun resetFailures(placementId: String) {
        synchronized(lock) {
            // A success clears the global total but only this placement's own count; other
            // placements keep theirs.
            failureCount = 0
            failureCounts[placementId] = 0
        }
    }

    fun fetchPlacement(
        context: Context,
        adivery: AdiveryCore,
        placementId: String,
        placementType: String,
        count: Int
    ): AsyncTask<AdResponse> {
        return prefetchAsync(context, adivery.appId ?: "", adivery)
            .then({
                try {
                    AdServerRequest(
                        context, placementType, placementId, adivery.userId,
                        count, failureCounts[placementId] ?: 0
                    ).fetch().also {
                        resetFailures(placementId)
                    }
                } catch (e: Exception) {
                    recordFailure(placementId)
                    throw e
                }
            }, executor)
    }
}
