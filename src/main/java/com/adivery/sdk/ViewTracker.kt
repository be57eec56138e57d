/*
 * startTracking keeps one check per view in tracked, replacing any earlier check, and posts it on
 * the main handler. The check restarts its timer whenever the view drops below the visibility
 * threshold. stopTracking removes both the map entry and the pending post, so the check does not
 * run again.
 */
package com.adivery.sdk

import android.os.SystemClock
import android.view.View

/**
 * Tells a listener once a view has stayed at least minVisiblePercent visible for minTimeMs,
 * checking on the main thread every CHECK_INTERVAL ms until then or until tracking stops.
 */
object ViewTracker {
    private const val CHECK_INTERVAL = 200L
    private val tracked = HashMap<View, Runnable>()

    interface ViewTrackingListener {
        fun onViewShown()
        fun onViewTrackingFinished()
    }

    fun startTracking(view: View, minTimeMs: Int, minVisiblePercent: Float, listener: ViewTrackingListener) {
        stopTracking(view)
        val check = object : Runnable {
            var visibleSince = 0L

            override fun run() {
                if (SdkUtils.isViewMostlyVisible(view, minVisiblePercent)) {
                    val now = SystemClock.uptimeMillis()
                    if (visibleSince == 0L) visibleSince = now
                    // With minTimeMs 1000, a view seen visible at checks 0, 200, 400, 600, 800 and
                    // 1000 ms passes at the sixth check. With minTimeMs 0, the first visible check
                    // passes.
                    if (now - visibleSince >= minTimeMs) {
                        // Removed before the listener runs, so a listener that calls startTracking
                        // again for this view keeps its new entry.
                        tracked.remove(view)
                        listener.onViewShown()
                        listener.onViewTrackingFinished()
                        return
                    }
                } else {
                    visibleSince = 0L
                }
                SdkUtils.mainHandler.postDelayed(this, CHECK_INTERVAL)
            }
        }
        tracked[view] = check
        SdkUtils.mainHandler.post(check)
    }

    fun stopTracking(view: View) {
        tracked.remove(view)?.let { SdkUtils.mainHandler.removeCallbacks(it) }
    }
}
