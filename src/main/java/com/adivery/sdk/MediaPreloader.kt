/*
 * Starts a FileCache download for each preload_media entry that has both a non-empty url and
 * extension, skipping entries that are not objects. Null params or a missing array return at once.
 * The tasks are started together but not awaited, so downloads may still be running when the
 * method returns.
 */
package com.adivery.sdk

import android.text.TextUtils
import com.adivery.sdk.AsyncTask.runAll
import com.adivery.sdk.AsyncTask.runAsync
import org.json.JSONObject
import java.util.LinkedList

internal class MediaPreloader {
    fun preloadMedia(adParams: JSONObject?) {
        if (adParams == null) return

        val tasks = LinkedList<AsyncTask<Void>>()

        val mediaInfo = adParams.optJSONArray("preload_media")?: return

        for (i in 0 until mediaInfo.length()) {
            val mediaObject = mediaInfo.optJSONObject(i)

            if (mediaObject != null) {
                val url = mediaObject.optString("url")
                val extension = mediaObject.optString("extension")

                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(extension)) {
                    continue
                }
                tasks.add(runAsync(FileCache.downloadTask(url)))
            }
        }
        runAll(*tasks.toTypedArray())
    }
}
