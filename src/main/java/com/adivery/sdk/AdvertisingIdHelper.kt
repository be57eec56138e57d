/*
 * init must run before the fields are read; otherwise they keep their defaults, null and false.
 */
package com.adivery.sdk

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the device's advertising id once, when the Google advertising id library is present (its
 * absence is caught like any other failure); the installation request sends it.
 */
internal object AdvertisingIdHelper {
    var advertisingId: String? = null
        private set
    var limitAdTracking = false
        private set

    /**
     * A blocking call. On the main thread the library throws, which the catch also absorbs,
     * leaving the defaults in place.
     */
    fun init(context: Context) {
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            advertisingId = info.id
            limitAdTracking = info.isLimitAdTrackingEnabled
        } catch (e: Throwable) {
            Logger.info("Advertising id is not available.", e)
        }
    }
}
