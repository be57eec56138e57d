/*
 * Handles UnityAds.load results for one placement. On success, the adapter, context, stored
 * placement id and callback are wrapped in UnityFullScreenAd for onAdLoaded. On failure, Unity's
 * message is passed to onAdLoadFailed, or the no-fill text when the message is null.
 */
package com.adivery.sdk

import android.content.Context
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

internal class UnityLoadListener(
    val eventDelegate: DefaultAdListener,
    private val unityAdsAdapter: UnityAdsAdapter,
    private val context: Context,
    private val placementId: String
) : IUnityAdsLoadListener {

    override fun onUnityAdsAdLoaded(placementId: String?) {
        Logger.debug("UnityAds loaded new ad.")
        // Uses the id captured at load time, not the one Unity passes back.
        eventDelegate.onAdLoaded(UnityFullScreenAd(unityAdsAdapter, context, this.placementId, eventDelegate))
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String?,
        error: UnityAds.UnityAdsLoadError?,
        message: String?
    ) {
        Logger.debug("Failed to load unity ad: $message")
        eventDelegate.onAdLoadFailed(message ?: "No ad available at the moment")
    }
}
