/*
 * Turns an ad-server JSON response into a ready AdObject. load rejects responses with neither a
 * bundle nor a NATIVE placement, builds the object in an async task, and passes it to the consumer
 * or reports failure to the callback. createFromBundle downloads the bundle and media through
 * FileCache, builds one child per extra config, waits, then preloads. Children share the parent's
 * bundle and callback.
 */
package com.adivery.sdk

import com.adivery.sdk.AsyncTask.runAll
import com.adivery.sdk.AsyncTask.runAsync
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedList

/**
 * Ad impl class
 *
 */
internal class AdObject<Callback : AdEventSource?> private constructor(
    val bundle: String,
    val media: JSONObject,
    val config: JSONObject,
    val landingLauncher: LandingLauncher,
    val callback: Callback
) {
    val events: EventBuffer = EventBuffer(config.optJSONObject("events"))
    /**
     * Stays null until createFromBundle assigns the extra-config ads; after that it is an empty
     * list, not null, when there are no extra configs.
     */
    var children: List<AdObject<Callback>>? = null

    companion object AdObjectFactory {
        fun <C : AdEventSource?> load(data: JSONObject, callback: C, mediaLoader: MediaPreloader, adObjectConsumer: Consumer<in AdObject<C>>) {
            if (!data.has("bundle") && !isNative(data)) {
                callback!!.onAdLoadFailed("No ad available at the moment")
                return
            }
            runAsync<AdObject<C>> {
                try {
                    createFromBundle(data, callback, mediaLoader)
                } catch (e: JSONException) {
                    // JSONException from a missing bundle, media, id, url or config key is
                    // rethrown as AdiveryException so the failure branch can report its message.
                    throw AdiveryException("Internal error: failed to parse ad params.", e)
                }
            }
                .onSuccess(adObjectConsumer).onFailure {
                    Logger.logError("Failed to load ad.", it)
                    // The handler reads the cause, so an AdiveryException thrown inside the task
                    // reaches the callback with its own message; any other cause gives "Internal
                    // error".
                    val cause = it.cause
                    val message =
                        if (cause is AdiveryException) cause.message else "Internal error"
                    callback!!.onAdLoadFailed(message!!)
                    null
                }
        }

        private fun <C : AdEventSource?>  createFromBundle(responseObj: JSONObject, callback: C, preloader: MediaPreloader): AdObject<C> {
            val loaderTasks = LinkedList<AsyncTask<Void>>()
            var bundle = ""
            if (responseObj.has("bundle")) {
                bundle = responseObj.getString("bundle")
                loaderTasks.add(runAsync(FileCache.downloadTask(bundle)))
            }
            val mediaArr = responseObj.getJSONArray("media")
            val mediaUrls = JSONObject()
            for (i in 0 until mediaArr.length()) {
                val mediaObj = mediaArr.getJSONObject(i)
                val url = mediaObj.getString("url")
                mediaUrls.put(mediaObj.getString("id"), url)
                loaderTasks.add(runAsync(FileCache.downloadTask(mediaObj.getString("url"))))
            }
            val extraConfigs = responseObj.optJSONObject("config")?.optJSONArray("extra_configs")
            val cachedAdConfigs = ArrayList<AdObject<C>>()
            // Each child is built synchronously here, and createMediaAd awaits its own media, so
            // child downloads finish before the parent's tasks are awaited.
            extraConfigs?.let{
                (0 until extraConfigs.length())
                    .map { extraConfigs.getJSONObject(it) }
                    .forEach { cachedAdConfigs.add(createMediaAd(it,bundle,callback, preloader)) }
            }
            // Unlike the optional lookup above, this throws JSONException when "config" is absent,
            // which fails the whole load.
            val config = responseObj.getJSONObject("config")

            runAll(*loaderTasks.toTypedArray()).await()
            preloader.preloadMedia(responseObj)
            val ad = AdObject(bundle, mediaUrls, config, LandingLauncher(config), callback)
            ad.children = cachedAdConfigs
            return ad
        }

        private fun <C : AdEventSource?> createMediaAd(item: JSONObject, bundle: String, callback: C, preloader: MediaPreloader): AdObject<C> {
            val loaderTasks = LinkedList<AsyncTask<Void>>()
            val mediaArr = item.getJSONArray("media")
            val mediaUrls = JSONObject()
            for (i in 0 until mediaArr.length()) {
                val mediaObj = mediaArr.getJSONObject(i)
                val url = mediaObj.getString("url")
                mediaUrls.put(mediaObj.getString("id"), url)
                loaderTasks.add(runAsync(FileCache.downloadTask(mediaObj.getString("url"))))
            }
            // Strips the media array from the extra-config object itself, so the child's config no
            // longer carries it.
            item.remove("media")
            runAll(*loaderTasks.toTypedArray()).await()
            preloader.preloadMedia(item)
            return AdObject(bundle, mediaUrls, item, LandingLauncher(item), callback)
        }

        private fun isNative(adPrams: JSONObject): Boolean {
            try {
                // Any exception, such as a config without a string placement_type, makes the
                // response count as non-native.
                if (adPrams.has("config") && adPrams.getJSONObject("config").getString("placement_type") == "NATIVE") {
                    return true
                }
            } catch (_exception: Exception) {
                return false
            }
            return false
        }
    }
}
