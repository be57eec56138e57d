/*
 * Runs tasks one at a time on one worker thread over AdLoadTracker's shared queue. Each task's
 * delay is fixed at submission under AdLoadTracker.lock and then slept on the worker, which holds
 * back the later queued tasks too.
 */
package com.adivery.sdk

import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class BackoffExecutor : ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, AdLoadTracker.queue) {

    override fun execute(runnable: Runnable?) {
        if (runnable == null) return
        var sleepTime = 0L
        // exponential backoff on the failure count, plus random jitter
        synchronized(AdLoadTracker.lock) {
            // Example: failureCount 3 gives 2^3 * 1000 = 8000 ms.
            val backOff =
                if (AdLoadTracker.failureCount > 0) Math.pow(2.0, AdLoadTracker.failureCount.toDouble()).toLong() * 1000 else 0L
            sleepTime = backOff + SdkUtils.randomJitter(if (backOff > 0) backOff else 1000L).toLong()
        }
        super.execute {
            // Without failures the delay is jitter alone, in [-100, 100) ms, so a negative value
            // skips the sleep.
            if (sleepTime > 0) {
                try {
                    Thread.sleep(sleepTime)
                } catch (e: InterruptedException) {
                }
            }
            runnable.run()
        }
    }
}
