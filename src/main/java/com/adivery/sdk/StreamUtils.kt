package com.adivery.sdk

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    /**
     * Copies a stream. Be sure to close the streams when done.
     *
     * @param `is` the input to get data from
     * @param os  the output to send data to
     */
    @Throws(IOException::class)
    fun copyStream(`is`: InputStream?, os: OutputStream?) {
        // Null streams throw instead of returning silently.
        if (`is` == null || os == null) throw IOException("Unable to copy from or to a null stream.")
        // 16 KiB, 16384 bytes per read.
        val bufferSize = 1024 * 16
        val buffer = ByteArray(bufferSize)
        while (true) {
            val count = `is`.read(buffer)
            // read returns -1 only at end of stream.
            if (count == -1) {
                break
            }
            os.write(buffer, 0, count)
        }
    }

    /**
     * Tries to close the given closeable and logs any failure instead of throwing.
     */
    fun closeQuietly(closeable: Closeable?) {
        if (closeable == null) {
            return
        }
        try {
            closeable.close()
        } catch (e: Exception) {
            // Close failures are logged and swallowed, so callers never see them.
            Logger.debug("close stream failed")
        }
    }
}
