/*
 * Sends a GET to a tracking URL, returning at once for a null or empty URL. It sets a 5-second
 * connect timeout, follows redirects, attaches and stores cookies, and closes the error stream for
 * status 400 or above, else the input stream. A failure closing the input stream in finally is
 * logged before the connection is disconnected.
 */
package com.adivery.sdk

import android.text.TextUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantLock

internal object RequestSender {
internal val queue = LinkedBlockingQueue<Runnable>()
internal var failureCount = 0
internal val lock = ReentrantLock()
internal val executor = PingBackoffExecutor()

internal fun ping(url: String?) {
    requestUrl(url)
}

internal fun requestUrl(url: String?) {
    if (TextUtils.isEmpty(url)) return
    val conn = URL(url).openConnection() as HttpURLConnection
    try {
        conn.connectTimeout = 5000
        CookieManagerHelper.attachCookies(conn)
        conn.instanceFollowRedirects = true
        conn.setRequestProperty("Connection", "close")
        conn.requestMethod = "GET"
        val stream = if (conn.responseCode >= 400) conn.errorStream else conn.inputStream
        SdkUtils.closeQuietly(stream)
        CookieManagerHelper.storeCookies(conn)
    } finally {
        try {
            conn.inputStream.close()
        } catch (ex: Exception) {
            Logger.warn("Failed to close tracking url connection.", ex)
        }
        conn.disconnect()
    }
}
}
