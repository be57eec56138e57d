/*
 * Serves web view resources: a URL equal to the stored icon URL gets the icon bytes, and any other
 * URL comes from the file cache or yields null. setIcon reads the whole stream into memory and
 * closes it; a null stream keeps the earlier icon.
 */
package com.adivery.sdk

import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse

import java.io.IOException
import java.io.InputStream
import java.net.URLConnection

class AppIconWebResources {
    private var iconUrl: String? = null
    private var iconBytes: ByteArray? = null

    fun handleRequest(uri: Uri): WebResourceResponse? {

        // Only scheme, host and path are kept, so a query or fragment never affects matching.
        val path =
            uri.scheme + "://" + uri.host + uri.path

        return loadResource(path)
    }

    fun loadResource(url: String): WebResourceResponse? {
        // Only an exact match with the stored icon URL serves the stored icon, and each match gets
        // a fresh stream of it.
        if (url == iconUrl) {
            val iconStream = iconBytes!!.inputStream()
            try {
                // A byte array stream supports mark and reset, so sniffing the type leaves it
                // readable from the start.
                val mimeType = URLConnection.guessContentTypeFromStream(iconStream)
                return WebResourceResponse(mimeType, "UTF-8", iconStream)
            } catch (e: IOException) {
                Logger.debug("cannot find mime type of app icon.")
            }
        }
        // The type comes from the URL extension and may be null.
        val mimeType = guessMimeType(url)
        val stream = FileCache.getCachedStream(url) ?: return null
        return WebResourceResponse(mimeType, "UTF-8", stream)
    }

    fun setIcon(url: String?, stream: InputStream?) {
        stream ?: return
        iconUrl = url
        iconBytes = stream.use { it.readBytes() }
    }

    fun guessMimeType(unescapedUrl: String?): String? {
        var mimeType: String? = null
        val ext = MimeTypeMap.getFileExtensionFromUrl(unescapedUrl)
        if (ext != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        }
        return mimeType
    }
}
