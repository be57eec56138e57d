package com.adivery.sdk

import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

/**
 * Rewarded counterpart of the interstitial display listener; close is reported by the video
 * listener set on load, not here.
 */
internal class StartIoRewardedDisplayListener(private val eventDelegate: AdListenerAdapter) : AdDisplayListener {
    override fun adHidden(p0: Ad?) {
    }

    override fun adDisplayed(p0: Ad?) {
        eventDelegate.onAdShown()
    }

    override fun adClicked(p0: Ad?) {
        eventDelegate.onAdClicked()
    }

    override fun adNotDisplayed(p0: Ad?) {
        eventDelegate.onAdShowFailed("StartIO show ad failed: ${p0?.errorMessage}")
    }
}
