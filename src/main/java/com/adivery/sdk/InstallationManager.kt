/*
 * loadInstallation posts the device and app details from requestBody to the installation endpoint
 * and parses the reply into an Installation. It caches the result in the companion object, so
 * later calls on any instance return it without a request. Locking on the class object matches
 * that process-wide cache and makes concurrent callers wait for the one fetch.
 */
package com.adivery.sdk

import android.content.Context
import android.os.Build
import org.json.JSONObject

/**
 * Fetches this app's installation from the ad server once per process: whether it is a debug
 * installation, the GDPR flag and the ad networks with their config. The listener hears the first
 * installation that arrives.
 */
internal class InstallationManager(private val context: Context, private val appId: String) {

    class Installation(json: JSONObject) {
        val debug: Boolean = json.optBoolean("debug")
        val gdpr: Boolean = json.optBoolean("gdpr")
        /**
         * A missing "networks" array yields an empty array.
         */
        val networks: Array<NetworkInfo?> = json.optJSONArray("networks").let { list ->
            Array(list?.length() ?: 0) { NetworkInfo(list!!.getJSONObject(it)) }
        }
    }

    class NetworkInfo(json: JSONObject) {
        val networkId: String = json.getString("id")
        /**
         * A network without "config" gets an empty object, so callers need not null-check it.
         */
        val config: JSONObject = json.optJSONObject("config") ?: JSONObject()
    }

    interface InstallationListener {
        fun onInstallation(installation: Installation?)
    }

    fun loadInstallation(): Installation {
        synchronized(InstallationManager::class.java) {
            installation?.let { return it }
            // If the request or parsing throws, nothing is cached and the next call tries again.
            val response = JsonPostRequest(ApiUrls.getInstallationUrl(), requestBody()).get()
            val loaded = Installation(response)
            installation = loaded
            // Only the call that fetched notifies the listener, and it does so while still holding
            // the lock.
            listener?.onInstallation(loaded)
            return loaded
        }
    }

    private fun requestBody(): JSONObject {
        val body = JSONObject()
        body.put("app_id", appId)
        body.put("package_name", context.packageName)
        body.put("app_version", SdkUtils.getPackageInfo(context).versionName)
        body.put("os_version", Build.VERSION.SDK_INT)
        body.put("device_model", Build.MODEL)
        // If no advertising id was read, put with null removes the key, so the body omits it.
        body.put("advertising_id", AdvertisingIdHelper.advertisingId)
        body.put("limit_ad_tracking", AdvertisingIdHelper.limitAdTracking)
        body.put("language", SdkUtils.language)
        body.put("time_zone", SdkUtils.timeZoneId)
        body.put("installer", SdkUtils.getInstallerPackage(context))
        body.put("market_packages", SdkUtils.getMarketPackages(context))
        SdkUtils.getSavedLocation(context)?.let {
            body.put("location", JSONObject().put("lat", it.latitude).put("lng", it.longitude))
        }
        return body
    }

    companion object {
        private var listener: InstallationListener? = null
        private var installation: Installation? = null

        fun setListener(listener: InstallationListener) {
            this.listener = listener
        }
    }
}
