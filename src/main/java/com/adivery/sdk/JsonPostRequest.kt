/*
 * Sends a JSON body as an HTTP POST and parses the reply as a JSONObject, blocking the calling
 * thread inside JsonSupplier.get. CookieManagerHelper is given the connection before the body is
 * written, and again after the status code is read. A 200 response returns the parsed object. A
 * 400 response raises WrappedAdException carrying the server's "errors" joined into one text.
 * Other statuses, I/O failures and unparseable bodies are each mapped to an SDK exception, and
 * both streams are closed on every exit.
 */
package com.adivery.sdk

import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

internal class JsonPostRequest(private val url: String, body: JSONObject) : JsonSupplier<JSONObject> {
    /**
     * The body is serialized once, at construction, so later changes to the passed JSONObject do
     * not change what is sent.
     */
    private val bodyJson: String = body.toString()

    override fun get(): JSONObject {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            Logger.debug(String.format("Request url: %s", url))
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.doOutput = true
            connection.useCaches = false
            // The 5000 ms limit applies separately to connecting and to each read.
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            connection.requestMethod = "POST"

            // Headers must be set before outputStream is opened, because HttpURLConnection
            // connects at that point and rejects setRequestProperty calls made afterwards.
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            connection.setRequestProperty("Accept", "application/json")

            CookieManagerHelper.attachCookies(connection)

            outputStream = connection.outputStream
            outputStream.write(bodyJson.toByteArray(Charset.forName("UTF-8")))
            Logger.debug(String.format("Request body: %s", bodyJson))

            // Reading responseCode completes the request and blocks until the status line arrives.
            val statusCode = connection.responseCode
            Logger.debug(String.format("Response status code: %s", statusCode))

            CookieManagerHelper.storeCookies(connection)

            // For a status of 400 or above, getInputStream throws IOException, so the error stream
            // is read instead.
            inputStream = if (statusCode < 400) connection.inputStream else connection.errorStream
            val body = SdkUtils.readStreamToString(inputStream)
            Logger.debug(String.format("Response body: %s", body))
            // A null or empty body becomes "", which fails to parse as JSON and ends as
            // WrappedAdException("Internal error").
            val responseJson = JSONObject(body ?: "")
            var messages: String? = null
            // The server's errors are joined with commas. For example, errors ["a","b"] gives "a,
            // b", while a missing or empty array gives "Unspecified reason".
            if (statusCode != 200) {
                val errorsBuilder = StringBuilder()
                val errors = responseJson.optJSONArray("errors")
                if (errors != null) {
                    for (i in 0..<errors.length()) {
                        val error = errors.optString(i)
                        if (error != null) {
                            if (errorsBuilder.isNotEmpty()) {
                                errorsBuilder.append(", ")
                            }
                            errorsBuilder.append(error)
                        }
                    }
                }

                if (errorsBuilder.isNotEmpty()) {
                    messages = errorsBuilder.toString()
                } else {
                    messages = "Unspecified reason"
                }
            }

            // Only a 400 passes the server's messages to the caller; a 404 or 500 ends as
            // AdiveryException("Internal error").
            if (statusCode == 400) {
                throw WrappedAdException(messages)
            }

            if (statusCode != 200) {
                throw AdiveryException("Internal error")
            }

            return responseJson
        } catch (e: IOException) {
            // Connection failures and timeouts arrive here as IOException.
            throw AdiveryException("Network error", e)
        } catch (e: JSONException) {
            throw WrappedAdException("Internal error", e)
        } finally {
            // Runs on every exit; a stream is still null here if the failure came before it was
            // opened.
            SdkUtils.closeQuietly(inputStream)
            SdkUtils.closeQuietly(outputStream)
        }
    }

    companion object {
        private const val TIMEOUT = 5000
    }
}
