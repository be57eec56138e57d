/*
 * Caches downloaded files in a fixed subfolder of the app cache dir through one process-wide
 * DiskLruCache. openCache, or initialize, must run with a non-null context first. Until then every
 * lookup returns null or false and putStream stores nothing. download streams a URL into the cache
 * through putStream when the key is absent and the status is 2xx, and getCachedPath and
 * getCachedStream read it back. Keys come from toCacheKey, which hashes the URL, and each entry
 * holds a single value at index 0.
 */
package com.adivery.sdk

import android.content.Context
import com.jakewharton.disklrucache.DiskLruCache
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

internal object FileCache {
    private var diskCache: DiskLruCache? = null

    /**
     * Returns null for a null url. The Runnable downloads on whatever thread runs it.
     */
    fun downloadTask(url: String?): Runnable? {
        return if (url == null) {
            null
        } else Runnable { download(url) }
    }

    fun initialize(ctx: Context?) {
        openCache(ctx)
    }

    fun openCache(ctx: Context?) {
        if (ctx == null) return

        // Opened only once, so later calls keep the first cache. If open throws IOException,
        // diskCache stays null and the next call tries again.
        if (diskCache == null) {
            val dir = getCacheFolder(ctx) ?: return
            val size =
                SdkUtils.calculateDefaultCacheSize(dir)
            try {
                // Uses app version 1 and one value per entry, with the size limit derived from the
                // folder.
                diskCache =
                    DiskLruCache.open(
                        dir,
                        1,
                        1,
                        size
                    )
            } catch (e: IOException) {
                Logger.debug("cannot create lruCache")
            }
        }
    }

    fun getCachedPath(url: String): String? {
        if (diskCache != null) {
            // Builds the file name DiskLruCache uses for a committed value 0 (the key plus ".0")
            // without calling the cache's get.
            val path =
                diskCache!!.directory.toString() + File.separator + toCacheKey(url) + ".0"
            return if (File(path).exists()) path else null
        }
        return null
    }

    fun getCachedStream(url: String): InputStream? {
        if (diskCache == null) return null
        try {
            val snapshot =
                diskCache!![toCacheKey(url)]
            // Returns null when the key is absent or the read throws IOException.
            return snapshot?.getInputStream(0)
        } catch (e: IOException) {
            // noop
        }
        return null
    }

    fun contains(url: String): Boolean {
        if (diskCache == null) return false

        try {
            val value =
                diskCache!![toCacheKey(url)]
            // Checks presence by opening a snapshot, which also counts as a use of that entry.
            if (value != null) return true
        } catch (e: IOException) {
            // Do nothing
        }
        return false
    }

    fun download(url: String) {
        if (contains(url)) {
            Logger.debug("cache $url already exists")
            return
        }
        var connection: HttpURLConnection? = null
        var inputStream: BufferedInputStream? = null

        try {
            connection = URL(url).openConnection() as HttpURLConnection
            inputStream = BufferedInputStream(
                connection.inputStream
            )

            // For 4xx and 5xx responses HttpURLConnection.getInputStream already throws, so those
            // errors land in the catch rather than the else branch.
            val statusCode = connection.responseCode

            when (statusCode) {
                in 200..299 -> {
                    putStream(url, inputStream)
                }
                else -> {
                    Logger.debug("VideoDownloader encountered unexpected statusCode: $statusCode")
                }
            }
        } catch (e: Exception) {
            Logger.debug("FileDownloader internal error", e)
        } finally {
            StreamUtils.closeQuietly(inputStream)
            connection?.disconnect()
        }
    }

    fun getCacheFolder(ctx: Context): File? {
        val cache = ctx.cacheDir ?: return null
        val path = cache.path + File.separator + "adivery-cache"
        return File(path)
    }

    fun putStream(url: String, inputStream: InputStream): Boolean {
        if (diskCache == null) return false

        var editor: DiskLruCache.Editor? = null
        try {
            // edit returns null while another edit of the same key is open, so this write gives up
            // and returns false.
            editor = diskCache!!.edit(toCacheKey(url)) ?: return false

            BufferedOutputStream(
                editor.newOutputStream(0)
            ).use { outputStream ->
                StreamUtils.copyStream(
                    inputStream,
                    outputStream
                )
                outputStream.flush()
            }
            // use closes the value stream before commit publishes the entry. Any exception aborts
            // the edit so no partial value is kept.
            diskCache!!.flush()
            editor.commit()
            return true
        } catch (e: Exception) {
            Logger.debug("cannot put into cache", e)
            try {
                editor?.abort()
            } catch (e1: IOException) {
                // Just abort
            }
        }
        return false
    }

    fun toCacheKey(url: String?): String {
        // The parameter type allows null, but url!! throws on null.
        return SdkUtils.hashUrlToBase36(url!!)
    }
}
