/*
 * requestAd asks the adapter for an INTERSTITIAL stream whose ads come from createInterstitial,
 * forwarding every event to the caller's callback. The trailing lambda is the show step: it takes
 * the stream's current ad, checks the impression cap, shows the ad and then empties the stream.
 */
package com.adivery.sdk

import android.content.Context

/**
 * Runs the interstitial request of one placement (see BaseAdRequest); a show is refused once the
 * placement's impression cap is reached.
 */
internal class InterstitialAdRequest(adivery: AdiveryCore) :
    BaseAdRequest<InterstitialCallback, Context>(adivery) {
    override fun requestAd(
        context: Context,
        placementId: String,
        adNetwork: AdServerRequest.NetworkConfig,
        networkAdapter: AdNetworkAdapter,
        serverResponse: AdServerRequest.AdResponse,
        callback: InterstitialCallback
    ) = networkAdapter.createStream(
        context,
        placementId,
        "INTERSTITIAL",
        adNetwork,
        serverResponse,
        object : InterstitialCallback() {
            override fun onAdClosed() {
                callback.onAdClosed()
                // Once closed, the placement's stream loads the next ad.
                networkAdapter.getPlacement(placementId)?.stream?.deliver()
            }

            override fun onAdClicked() = callback.onAdClicked()

            override fun onAdLoadFailed(reason: String) = callback.onAdLoadFailed(reason)

            override fun onAdLoaded(loadedAd: LoadedAd) {
                super.onAdLoaded(loadedAd)
                callback.onAdLoaded(loadedAd)
            }

            override fun onAdShowFailed(reason: String) = callback.onAdShowFailed(reason)

            override fun onAdShown() = callback.onAdShown()
        },
        { networkAdapter.createInterstitial() }
    ) { _, showCallback ->
        val ad = networkAdapter.getPlacement(placementId)?.stream?.data
        val impTracker = adivery.impressionTracker
        // Without an impression tracker there is no cap, and the ad is always shown.
        if (impTracker != null && !impTracker.canShow(placementId)) {
            callback.onAdShowFailed("Impression cap exceeded")
        } else {
            ad?.show(showCallback)
        }
        // Runs in both branches, so an ad is used at most once and a capped ad is discarded too.
        networkAdapter.getPlacement(placementId)?.stream?.replaceData(null)
    }
}
