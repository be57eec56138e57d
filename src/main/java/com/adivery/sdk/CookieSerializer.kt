/*
 * Turns an HttpCookie into a JSON string and back so it can be stored as text. serialize writes
 * each attribute under a fixed snake_case key, and deserialize reads the same keys back, so the
 * two must stay in step. Both return null instead of throwing when JSON handling fails.
 */
package com.adivery.sdk

import java.net.HttpCookie
import org.json.JSONException
import org.json.JSONObject

object CookieSerializer {

    fun deserialize(cookieStr: String?): HttpCookie? {
        var cookie: HttpCookie? = null
        try {
            // name and value are required: getString throws if either is missing, which yields
            // null. The other attributes are copied only when present, so otherwise the cookie
            // keeps its defaults.
            val jsonObject = JSONObject(cookieStr)
            cookie = HttpCookie(jsonObject.getString("name"), jsonObject.getString("value"))
            if (jsonObject.has("comment")) cookie.comment = jsonObject.getString("comment")
            if (jsonObject.has("comment_url")) cookie.commentURL = jsonObject.getString("comment_url")
            if (jsonObject.has("domain")) cookie.domain = jsonObject.getString("domain")
            if (jsonObject.has("max_age")) cookie.maxAge = jsonObject.getLong("max_age")
            if (jsonObject.has("path")) cookie.path = jsonObject.getString("path")
            if (jsonObject.has("portlist")) cookie.portlist = jsonObject.getString("portlist")
            if (jsonObject.has("version")) cookie.version = jsonObject.getInt("version")
            if (jsonObject.has("secure")) cookie.secure = jsonObject.getBoolean("secure")
            if (jsonObject.has("discard")) cookie.discard = jsonObject.getBoolean("discard")
        } catch (e: JSONException) {
            Logger.debug("Cookie deserialization error", e)
            cookie = null
        }
        return cookie
    }

    fun serialize(cookie: HttpCookie): String? {
        var cookieStr: String? = null
        try {
            val jsonObject = JSONObject()
            jsonObject.put("name", cookie.name)
            jsonObject.put("value", cookie.value)
            // JSONObject.put with a null value removes the key, so a cookie without comment,
            // domain or similar fields is written without them, and deserialize then skips them.
            jsonObject.put("comment", cookie.comment)
            jsonObject.put("comment_url", cookie.commentURL)
            jsonObject.put("domain", cookie.domain)
            jsonObject.put("max_age", cookie.maxAge)
            jsonObject.put("path", cookie.path)
            jsonObject.put("portlist", cookie.portlist)
            jsonObject.put("version", cookie.version)
            jsonObject.put("secure", cookie.secure)
            jsonObject.put("discard", cookie.discard)
            cookieStr = jsonObject.toString()
        } catch (e: JSONException) {
            Logger.debug("Cookie serialization error", e)
        }
        return cookieStr
    }
}
