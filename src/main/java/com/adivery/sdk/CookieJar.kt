package com.adivery.sdk

import android.content.Context
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import org.json.JSONArray
import org.json.JSONObject

/**
 * The cookies the ad server sets, kept in memory and in shared preferences, so they are sent again
 * after the app restarts.
 */
internal class CookieJar(context: Context) {
    private val prefs = context.getSharedPreferences("com.adivery.sdk.cookies", Context.MODE_PRIVATE)
    private val store: CookieStore = CookieManager().cookieStore
    private val saved = JSONArray(prefs.getString("cookies", "[]"))

    init {
        for (i in 0 until saved.length()) {
            val entry = saved.getJSONObject(i)
            CookieSerializer.deserialize(entry.getString("cookie"))?.let {
                store.add(URI(entry.getString("uri")), it)
            }
        }
    }

    @Synchronized
    fun add(uri: URI, cookie: HttpCookie) {
        store.add(uri, cookie)
        saved.put(JSONObject().put("uri", uri.toString()).put("cookie", CookieSerializer.serialize(cookie)))
        prefs.edit().putString("cookies", saved.toString()).apply()
    }

    @Synchronized
    operator fun get(uri: URI): List<HttpCookie> = store.get(uri)
}
