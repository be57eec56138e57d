/*
 * Builds one placement's ad request, posts it and parses the reply. toJson fills the request body
 * from the constructor values. fetch posts that body to the ad endpoint with a blocking
 * JsonPostRequest. AdResponse then turns the reply into one NetworkConfig per listed network, plus
 * the EventBuffer that covers the whole response.
 */
package com.adivery.sdk

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class AdServerRequest(
    context: Context, private val placementType: String, private val placementId: String,
    private val userId: String?, private val count: Int, private val errorCount: Int
) {

    /**
     * Orientation is read once at construction; a later rotation does not change the request.
     */
    private val orientation = computeOrientation(context)

    class AdResponse(json: JSONObject) {

        val networks: Array<NetworkConfig>
        val events: EventBuffer

        init {
            // A missing "networks" array throws JSONException; "events" may be absent and is
            // passed on as null.
            val networksList: JSONArray = json.getJSONArray("networks")
            networks = Array(networksList.length()) {
                NetworkConfig(networksList.getJSONObject(it))
            }
            events = EventBuffer(json.optJSONObject("events"))
        }
    }

    class NetworkConfig(json: JSONObject) {

        /**
         * This is read before the init block removes "id". Initializers and init blocks run in
         * declaration order, so moving this line below the init block would throw JSONException.
         */
        val networkId: String = json.getString("id")
        val events: EventBuffer
        val extras: JSONObject

        init {
            // Mutates the given object, so extras is that same JSON without its "id" and "events"
            // keys.
            json.remove("id")
            events = EventBuffer(json.optJSONObject("events"))
            json.remove("events")
            extras = json
        }
    }

    /**
     * Any orientation other than landscape, including undefined or square, is sent as PORTRAIT.
     */
    fun computeOrientation(context: Context): String {
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            "LANDSCAPE"
        } else {
            "PORTRAIT"
        }

    }

    /**
     * Example: placement "p1", type "BANNER", count 1, error count 0 and user "" give five keys
     * and no user_id.
     */
    fun toJson(): JSONObject {
        val postData = JSONObject()
        postData.put("placement_id", placementId)
        postData.put("placement_type", placementType)
        postData.put("screen_orientation", orientation)
        postData.put("count", count)
        postData.put("error_count", errorCount)

        // user_id is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(userId)) {
            postData.put("user_id", userId)
        }
        return postData
    }

    /**
     * This blocks the calling thread. Bad "networks" JSON also becomes AdiveryException, because
     * AdResponse is built inside the try.
     */
    fun fetch(): AdResponse {
        return try {
            val url = ApiUrls.getAdRequestUrl()
            AdResponse(JsonPostRequest(url, toJson()).get())
        } catch (e: JSONException) {
            // Only JSON errors become AdiveryException; other exceptions pass through unchanged.
            throw AdiveryException("Internal error", e)
        }
    }
}
