/*
 * A java.net CookieStore answers lookups, and a JSON map in shared preferences keeps the cookies
 * across restarts. init replays the map into the store, add writes to both, and get reads only the
 * store.
 */
package com.adivery.sdk

import android.content.Context
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import org.json.JSONObject

/**
 * The cookies the ad server sets, kept in memory and in shared preferences, so they are sent again
 * after the app restarts.
 */
internal class CookieJar(context: Context) {
    private val prefs = context.getSharedPreferences("com.adivery.sdk.cookies", Context.MODE_PRIVATE)
    private val store: CookieStore = CookieManager().cookieStore
    // The latest cookie of each name for each URI: {"uri name": {"uri": ..., "cookie": ...}}.
    private val saved = JSONObject(prefs.getString("cookies", "{}")!!)

    init {
        for (key in saved.keys()) {
            val entry = saved.getJSONObject(key)
            // Entries for which the serializer returns null are skipped.
            CookieSerializer.deserialize(entry.getString("cookie"))?.let {
                store.add(URI(entry.getString("uri")), it)
            }
        }
    }

    @Synchronized
    fun add(uri: URI, cookie: HttpCookie) {
        store.add(uri, cookie)
        saved.put("$uri ${cookie.name}", JSONObject().put("uri", uri.toString()).put("cookie", CookieSerializer.serialize(cookie)))
        prefs.edit().putString("cookies", saved.toString()).apply()
    }

    @Synchronized
    operator fun get(uri: URI): List<HttpCookie> = store.get(uri)
}
