/*
 * Logs the outcome of UnityAds initialization at info level, with the error code and message on
 * failure. It notifies no callback or other component.
 */
package com.adivery.sdk

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

internal class UnityInitListener : IUnityAdsInitializationListener {
    override fun onInitializationFailed(
        error: UnityAds.UnityAdsInitializationError,
        message: String
    ) {
        val text = "UnityAds initialization failed with code %s: %s".format(error, message)
        Logger.info(text)
    }

    override fun onInitializationComplete() {
        Logger.info("UnityAds initialization completed.")
    }
}
