/*
 * Filters events for an AdiveryListener so that each placement announces loaded once per cycle. A
 * per-placement state map swallows repeated loaded events until the ad is closed. A close
 * announces loaded again when AdPlacementManager already reports another ad ready. Log messages
 * are dropped while an ad is ready unless they are one of three error texts.
 */
package com.adivery.sdk

internal class PlacementEventRelay(
    private val wrapped: AdiveryListener,
    private val adManager: AdPlacementManager
) : AdiveryListener() {

    /**
     * Keyed by placement id; a missing entry counts like CLOSED, so the first loaded event for a
     * placement always passes.
     */
    private val states = HashMap<String, AdState>()

    fun getWrapped(): AdiveryListener {
        return wrapped
    }

    override fun log(placementId: String, message: String) {
        // Matching is exact and case-sensitive; while an ad is ready, any other message is
        // dropped.
        if (!adManager.isAdReady(placementId) || "Impression cap exceeded" == message || "Internal error" == message || "Placement id not active" == message) {
            wrapped.log(placementId, message)
        }
    }

    override fun onAppOpenAdClicked(placementId: String) {
        wrapped.onAppOpenAdClicked(placementId)
    }

    override fun onAppOpenAdClosed(placementId: String) {
        wrapped.onAppOpenAdClosed(placementId)
        // The state is set to CLOSED before the ready check, so that when no new ad is ready, the
        // next loaded event is let through.
        states[placementId] = AdState.CLOSED
        if (adManager.isAdReady(placementId)) {
            states[placementId] = AdState.LOADED
            wrapped.onAppOpenAdLoaded(placementId)
        }
    }

    override fun onAppOpenAdLoaded(placementId: String) {
        val adState: AdState? = states[placementId]
        // Example: the sequence loaded, loaded, shown, loaded forwards only the first event; after
        // a close, the next loaded passes again.
        if (adState == null || adState == AdState.CLOSED) {
            states[placementId] = AdState.LOADED
            wrapped.onAppOpenAdLoaded(placementId)
        }
    }

    override fun onAppOpenAdShown(placementId: String) {
        states[placementId] = AdState.SHOWN
        wrapped.onAppOpenAdShown(placementId)
    }

    override fun onInterstitialAdClicked(placementId: String) {
        wrapped.onInterstitialAdClicked(placementId)
    }

    override fun onInterstitialAdClosed(placement: String) {
        wrapped.onInterstitialAdClosed(placement)
        states[placement] = AdState.CLOSED
        if (adManager.isAdReady(placement)) {
            states[placement] = AdState.LOADED
            wrapped.onInterstitialAdLoaded(placement)
        }
    }

    override fun onInterstitialAdLoaded(placementId: String) {
        val adState: AdState? = states[placementId]
        if (adState == null || adState == AdState.CLOSED) {
            // Unlike the other two ad kinds, the listener is called before the state is stored.
            wrapped.onInterstitialAdLoaded(placementId)
            states[placementId] = AdState.LOADED
        }
    }

    override fun onInterstitialAdShown(placementId: String) {
        states[placementId] = AdState.SHOWN
        wrapped.onInterstitialAdShown(placementId)
    }

    override fun onRewardedAdClicked(placementId: String) {
        wrapped.onRewardedAdClicked(placementId)
    }

    override fun onRewardedAdClosed(placementId: String, isRewarded: Boolean) {
        wrapped.onRewardedAdClosed(placementId, isRewarded)
        states[placementId] = AdState.CLOSED
        // Same re-announce step as the other ad kinds: if another ad is ready after the close,
        // loaded is forwarded once and the state is set to LOADED.
        if (adManager.isAdReady(placementId)) {
            states[placementId] = AdState.LOADED
            wrapped.onRewardedAdLoaded(placementId)
        }
    }

    override fun onRewardedAdLoaded(placementId: String) {
        val adState: AdState? = states[placementId]
        if (adState == null || adState == AdState.CLOSED) {
            states[placementId] = AdState.LOADED
            wrapped.onRewardedAdLoaded(placementId)
        }
    }

    override fun onRewardedAdShown(placementId: String) {
        states[placementId] = AdState.SHOWN
        wrapped.onRewardedAdShown(placementId)
    }

}
