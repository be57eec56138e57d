package com.adivery.sdk

import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

internal class StartIoRewardedEventListener(
    private val eventDelegate: AdListenerAdapter,
    private val startAd: StartAppAd,
    private val startIoAdapter: StartIoAdapter
) : AdEventListener {

    /**
     * The ad is handed over before the video listener is attached; both use the same
     * StartAppAd.
     */
    override fun onReceiveAd(ad: Ad) {
        val rewardedAd = StartIoRewardedAd(startAd, eventDelegate, startIoAdapter)
        eventDelegate.onAdLoaded(rewardedAd)
        // The reward is earned once the video has been watched to the end
        startAd.setVideoListener { rewardedAd.rewarded = true }
    }

    /**
     * The same text is logged and passed on; a null ad yields "null".
     */
    override fun onFailedToReceiveAd(ad: Ad?) {
        Logger.debug("StartIO failed to load ad: ${ad?.errorMessage}")
        eventDelegate.onAdLoadFailed("StartIO failed to load ad: ${ad?.errorMessage}")
    }
}
