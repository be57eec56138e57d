package com.adivery.sdk

import org.json.JSONObject

internal class EventBuffer(events: JSONObject?) {

    val events: JSONObject = events ?: JSONObject()
    val sender = EventSender()


    /**
     * A missing or non-array key sends nothing. Events stay in the buffer, but the sender pings
     * each url only until it succeeds once.
     */
    fun enqueueEvents(key: String) {
        val array = events.optJSONArray(key)
        if (array != null) {
            for (i in (0 until array.length())) {
                sender.track(array.optString(i))
            }
        }
    }

    override fun toString(): String {
        return events.toString()
    }
}
