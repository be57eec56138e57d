/*
 * Keeps HTTP cookies across connections in a shared CookieJar. storeCookies adds each Set-Cookie
 * header of a response under the connection's URI, and attachCookies builds the Cookie header from
 * the jar's entries for that URI. init must run first because both methods dereference the jar
 * with !!.
 */
package com.adivery.sdk

import android.content.Context
import android.text.TextUtils
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URISyntaxException

object CookieManagerHelper {
    private var cookieJar: CookieJar? = null

    fun init(context: Context) {
        cookieJar = CookieJar(context)
    }

    fun storeCookies(httpUrlConnection: HttpURLConnection) {
        try {
            val uri = httpUrlConnection.url.toURI()
            val headerFields = httpUrlConnection.headerFields
            for ((key, value) in headerFields) {
                // Header names are compared without regard to case, and the null key, which holds
                // the status line, is skipped.
                if (key != null && key.equals("Set-Cookie", ignoreCase = true)) {
                    for (headerValue in value) {
                        for (cookie in HttpCookie.parse(headerValue)) {
                            cookieJar!!.add(uri, cookie)
                        }
                    }
                }
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    fun attachCookies(httpUrlConnection: HttpURLConnection) {
        try {
            httpUrlConnection.setRequestProperty(
                "Cookie",
                TextUtils.join(";", cookieJar!![httpUrlConnection.url.toURI()])
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }
}
