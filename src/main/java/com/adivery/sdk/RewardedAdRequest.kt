/*
 * Builds rewarded streams for BaseAdRequest: each network adapter gets a stream whose listener
 * forwards every event to the caller's RewardedAdListener. On close it also calls deliver on that
 * network's stream, and the reward hook enqueues a complete event on the stored server response.
 * The show step checks the impression cap, then either hands the ad to the activity or shows it.
 */
package com.adivery.sdk

import android.app.Activity
import android.content.Context

internal class RewardedAdRequest(adivery: AdiveryCore) :
    BaseAdRequest<RewardedAdListener, Context>(adivery) {
    override fun requestAd(
        context: Context,
        placementId: String,
        adNetwork: AdServerRequest.NetworkConfig,
        networkAdapter: AdNetworkAdapter,
        serverResponse: AdServerRequest.AdResponse,
        callback: RewardedAdListener
    ) = networkAdapter.createStream(
        context,
        placementId,
        "REWARDED",
        adNetwork,
        serverResponse,
        object : AdListenerAdapter() {
            override fun onAdClosed(rewarded: Boolean) {
                callback.onAdClosed(rewarded)
                networkAdapter.getPlacement(placementId)?.stream?.deliver()
            }

            override fun onAdClicked() {
                callback.onAdClicked()
            }

            override fun onAdLoadFailed(reason: String) {
                callback.onAdLoadFailed(reason)
            }

            override fun onAdLoaded(loadedAd: LoadedAd) {
                // The default handling runs before the caller hears about the loaded ad.
                super.onAdLoaded(loadedAd)
                callback.onAdLoaded(loadedAd)
            }

            override fun onAdShowFailed(reason: String) {
                callback.onAdShowFailed(reason)
            }

            override fun onAdShown() {
                callback.onAdShown()
            }
        },
        {
            // The hook reads serverResponse when the reward fires, not when the stream is built.
            callback.setRewardedListener {
                this@RewardedAdRequest.serverResponse?.events?.enqueueEvents("complete")
            }

            networkAdapter.createRewarded()
        }
    ) { _, showCallback ->
        val ad = networkAdapter.getPlacement(placementId)?.stream?.data
        val impTracker = adivery.impressionTracker
        // With no impression tracker there is no cap.
        if (impTracker != null && !impTracker.canShow(placementId)) {
            callback.onAdShowFailed("Impression cap exceeded")
        } else if (context is Activity && ad is ActivityCallbacks) {
            ad.onActivityCreated(context)
        } else {
            ad?.show(showCallback)
        }

        // Runs on every path, including the capped one, so the loaded ad is discarded even when it
        // was not shown.
        networkAdapter.getPlacement(placementId)?.stream?.replaceData(null)
    }
}
