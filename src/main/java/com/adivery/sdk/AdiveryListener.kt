/*
 * Hooks for four events (loaded, shown, clicked, closed) of app-open, interstitial and rewarded
 * ads, plus log. Each hook receives the placement id, so one listener can serve many placements.
 */
package com.adivery.sdk

/**
 * The app's listener for full-screen ads, global (Adivery.addListener) or for one placement
 * (Adivery.addPlacementListener). Every event defaults to doing nothing.
 */
abstract class AdiveryListener {
    open fun log(placementId: String, message: String) {}
    open fun onAppOpenAdLoaded(placementId: String) {}
    open fun onAppOpenAdShown(placementId: String) {}
    open fun onAppOpenAdClicked(placementId: String) {}
    open fun onAppOpenAdClosed(placementId: String) {}
    open fun onInterstitialAdLoaded(placementId: String) {}
    open fun onInterstitialAdShown(placementId: String) {}
    open fun onInterstitialAdClicked(placementId: String) {}
    open fun onInterstitialAdClosed(placementId: String) {}
    open fun onRewardedAdLoaded(placementId: String) {}
    open fun onRewardedAdShown(placementId: String) {}
    open fun onRewardedAdClicked(placementId: String) {}
    /**
     * The only hook with an extra value, the isRewarded flag.
     */
    open fun onRewardedAdClosed(placementId: String, isRewarded: Boolean) {}
}
