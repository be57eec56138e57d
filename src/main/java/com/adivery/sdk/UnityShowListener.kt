/*
 * Maps UnityAds show events onto the ad callback: clicks, show start, failure and completion are
 * all forwarded. After a failed show, the optional onShowAd hook runs. Completion is handled
 * according to the callback's type.
 */
package com.adivery.sdk

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

internal class UnityShowListener(
    private val eventDelegate: DefaultAdListener,
    private val onShowAd: (() -> Unit)?,
    private val unityAdsAdapter: UnityAdsAdapter,
    private val placementId: String
) : IUnityAdsShowListener {

    override fun onUnityAdsShowClick(placementId: String?) {
        eventDelegate.onAdClicked()
    }

    override fun onUnityAdsShowFailure(
        placementId: String?,
        error: UnityAds.UnityAdsShowError?,
        message: String?
    ) {
        eventDelegate.onAdShowFailed(message ?: "Internal error")
        Logger.debug("unityAds show failed: $message")
        onShowAd?.invoke()
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        eventDelegate.onAdShown()
    }

    override fun onUnityAdsShowComplete(shownPlacementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
        // Rewarded callbacks are closed, rewarded and with a "complete" event queued only when the
        // video completed; interstitials get onAdClosed.
        when (eventDelegate) {
            is AdListenerAdapter -> {
                // Only COMPLETED counts as rewarded. Any other state, or a null state, closes
                // without a reward.
                val completed = state == UnityAds.UnityAdsShowCompletionState.COMPLETED
                eventDelegate.onAdClosed(completed)
                // The lookup uses the id given at construction, not shownPlacementId. The event is
                // skipped if the placement, network or events is null.
                if (completed) unityAdsAdapter.getPlacement(placementId)?.network?.events?.enqueueEvents("complete")
            }
            is InterstitialCallback -> eventDelegate.onAdClosed()
        }
    }
}
