/*
 * Turns StartApp interstitial load results into callback events. On success, the StartAppAd that
 * was loaded, not the received Ad, is wrapped in StartIoInterstitialAd for onAdLoaded. On failure,
 * the error message is logged and reported, and it reads null when ad is null.
 */
package com.adivery.sdk

import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

internal class StartIoInterstitialEventListener(
    private val eventDelegate: InterstitialCallback,
    private val startAd: StartAppAd,
    private val startIoAdapter: StartIoAdapter
) : AdEventListener {

    override fun onReceiveAd(ad: Ad) {
        eventDelegate.onAdLoaded(StartIoInterstitialAd(startAd, eventDelegate, startIoAdapter))
    }

    override fun onFailedToReceiveAd(ad: Ad?) {
        Logger.debug("StartIO failed to load ad: ${ad?.errorMessage}")
        eventDelegate.onAdLoadFailed("StartIO failed to load ad: ${ad?.errorMessage}")
    }
}
