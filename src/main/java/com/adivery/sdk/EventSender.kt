/*
 * Fires tracking pings for event URLs on RequestSender's executor and skips URLs already pinged
 * successfully.
 */
package com.adivery.sdk

internal class EventSender {
    private val sentEvents: MutableSet<String> = HashSet()

    private fun sendEvent(url: String) {
        if (url in sentEvents) {
            Logger.debug("Event $url already sent")
            return
        }

        AsyncTask.runAsync(Runnable {
            try {
                RequestSender.ping(url)
                sentEvents.add(url)
                Logger.debug("submit event $url successful")
                RequestSender.failureCount = 0
            } catch (e: Exception) {
                RequestSender.failureCount += 1
                // A failure raises the shared failure counter, clamped at 5, and resubmits the URL
                // through track. A URL joins sentEvents only after its ping succeeds.
                RequestSender.failureCount = Math.min(5, RequestSender.failureCount)
                track(url)
            }
        }, RequestSender.executor)
    }

    fun track(url: String) {
        sendEvent(url)
    }
}
