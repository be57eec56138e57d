package com.adivery.sdk

import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

/**
 * Rewarded counterpart of the interstitial display listener; hiding the ad reports it closed,
 * rewarded if the video listener set on load saw the video completed.
 */
internal class StartIoRewardedDisplayListener(
    private val eventDelegate: AdListenerAdapter,
    private val rewarded: () -> Boolean
) : AdDisplayListener {
    override fun adHidden(ad: Ad?) {
        eventDelegate.onAdClosed(rewarded())
    }

    override fun adDisplayed(ad: Ad?) {
        eventDelegate.onAdShown()
    }

    override fun adClicked(ad: Ad?) {
        eventDelegate.onAdClicked()
    }

    override fun adNotDisplayed(ad: Ad?) {
        eventDelegate.onAdShowFailed("StartIO show ad failed: ${ad?.errorMessage}")
    }
}
