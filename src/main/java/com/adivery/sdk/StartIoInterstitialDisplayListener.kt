package com.adivery.sdk

import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

/**
 * Forwards display events to the interstitial callbacks; hiding the ad reports it closed
 * (onAdClosed), as the other networks' interstitials do.
 */
internal class StartIoInterstitialDisplayListener(private val eventDelegate: InterstitialCallback) : AdDisplayListener {
    override fun adHidden(ad: Ad?) {
        eventDelegate.onAdClosed()
    }

    override fun adDisplayed(ad: Ad?) {
        eventDelegate.onAdShown()
    }

    override fun adClicked(ad: Ad?) {
        eventDelegate.onAdClicked()
    }

    override fun adNotDisplayed(ad: Ad?) {
        // errorMessage is read through a null-safe call, so a null ad puts "null" in the text.
        eventDelegate.onAdShowFailed("Startio show ad faild: ${ad?.errorMessage}")
    }
}
