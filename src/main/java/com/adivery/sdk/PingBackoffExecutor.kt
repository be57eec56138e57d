/*
 * Each execute computes a delay from RequestSender's failure count and wraps the task so that the
 * executor's single worker sleeps that long before running it. The work queue is
 * RequestSender.queue rather than a queue of its own. No state is kept here; the count and the
 * lock both belong to RequestSender.
 */
package com.adivery.sdk

import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * An exponential backoff executor that increases delay via a randomized back-off algorithm.
 */
internal class PingBackoffExecutor : ThreadPoolExecutor (
    1, 1, 0, TimeUnit.MILLISECONDS, RequestSender.queue
){
    /**
     * A null runnable is dropped without an error.
     */
    override fun execute(runnable: Runnable?) {
        val runnable = runnable ?: return

        var sleepTime = 0L
        // failureCount is read under the shared lock, and the delay is fixed at submission, not
        // when the task runs.
        synchronized(RequestSender.lock) {
            // add exponential backoff.
            var backOffTime: Long = 0
            if (RequestSender.failureCount > 0) {
                // The delay doubles per failure: one failure gives 2000 ms and three give 8000 ms,
                // before jitter.
                backOffTime = 1000 * 2.0.pow(RequestSender.failureCount).toLong()
            }
            // With no failures, jitter is still added, drawn against a 1000 ms base.
            val base = if (backOffTime > 0) backOffTime else 1000

            // add random jitter.
            backOffTime += SdkUtils.randomJitter(base).toLong()

            sleepTime = backOffTime
        }
        // The single worker sleeps inside the task, so tasks queued later also wait behind this
        // delay.
        super.execute {
            // A delay of zero or less runs the task at once.
            if (sleepTime > 0) {
                try {
                    // An interruption ends the wait early, and the task still runs.
                    Thread.sleep(sleepTime)
                } catch (_e: InterruptedException) {
                }
            }
            runnable.run()
        }
    }
}
