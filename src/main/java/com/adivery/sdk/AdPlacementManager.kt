/*
 * Tracks fullscreen ad requests by placement id and fans out their lifecycle events.
 * loadInterstitial and loadRewarded start a request race with a callback that is wrapped together
 * with the impression tracker, then store the request under the id, replacing any earlier entry;
 * showAd and isAdReady later consult that stored request. Each event from a request goes first to
 * every global relay in listeners, then to the relay registered for that placement, through the
 * broadcast and dispatch helpers. Banner and native loads are never stored: they start a race and
 * hand results straight to the caller's callback. The maps and the set are plain collections with
 * no locking.
 */
package com.adivery.sdk

import android.content.Context
import android.view.View

/**
 * Keeps one fullscreen request per placement id and forwards each event to every global listener
 * and to the placement's own listener.
 */
internal class AdPlacementManager(
    private val impressionCapManager: ImpressionTracker,
    private val adivery: AdiveryCore
) {

    /**
     * Holds the newest request per placement. No entry is ever removed in this class, so the
     * IfAbsent methods skip any id that was loaded before.
     */
    private val placements = HashMap<String, BaseAdRequest<out AdEventSource, out Any>>()
    /**
     * Each listener is stored wrapped in a new PlacementEventRelay, and removeListener finds it
     * again by comparing getWrapped() with the raw listener.
     */
    private val listeners = HashSet<PlacementEventRelay>()
    private val placementListeners = HashMap<String, PlacementEventRelay>()

    /**
     * Does nothing when no request exists for the id or when the stored request has no available
     * ad. Otherwise it passes null as the show argument.
     */
    fun showAd(placementId: String) {
        placements[placementId]?.let {
            if (it.hasAvailableAd()) {
                Logger.info("consumable Ad found")
                it.showAd(null)
            }
        }
    }

    fun loadInterstitial(context: Context, placementId: String) {
        val interstitial =
            InterstitialAdRequest(
                adivery
            )
        // The type string names the ad format for the race. The callbacks below only relay events,
        // and onAdLoaded calls super first so the base handling of the loaded ad runs before any
        // listener hears of it.
        interstitial.startRace(
            context, placementId, "INTERSTITIAL",
            PlacementAdCallback(
                placementId,
                impressionCapManager,
                object : InterstitialCallback() {

                    override fun onAdClosed() {
                        listeners.broadcastInterstitialClosed(placementId)
                        placementListeners.dispatchInterstitialClosed(placementId)
                    }

                    override fun onAdClicked() {
                        listeners.broadcastInterstitialClicked(placementId)
                        placementListeners.dispatchInterstitialClicked(placementId)
                    }

                    // Load and show failures have no event of their own. Both reach the listeners
                    // as a log message tagged with the placement id.
                    override fun onAdLoadFailed(message: String) {
                        listeners.broadcastLog(placementId, message)
                        placementListeners.dispatchLog(placementId, message)
                    }

                    override fun onAdLoaded(ad: LoadedAd) {
                        super.onAdLoaded(ad)
                        listeners.broadcastInterstitialLoaded(placementId)
                        placementListeners.dispatchInterstitialLoaded(placementId)
                    }

                    override fun onAdShowFailed(message: String) {
                        listeners.broadcastLog(placementId, message)
                        placementListeners.dispatchLog(placementId, message)
                    }

                    override fun onAdShown() {
                        listeners.broadcastInterstitialShown(placementId)
                        placementListeners.dispatchInterstitialShown(placementId)
                    }
                })
        )
        // Stored after startRace returns. An older request for the same id is dropped from the
        // map, but this code does not cancel its race.
        placements[placementId] = interstitial
    }

    fun loadRewarded(context: Context, placementId: String) {
        val rewardedAd = RewardedAdRequest(adivery)
        rewardedAd.startRace(
            context, placementId, "REWARDED", RewardedAdListener(
                placementId,
                impressionCapManager,
                object : AdListenerAdapter() {

                    // The rewarded flag is forwarded unchanged to both the global listeners and
                    // the placement listener.
                    override fun onAdClosed(rewarded: Boolean) {
                        listeners.broadcastRewardedClosed(placementId, rewarded)
                        placementListeners.dispatchRewardedClosed(placementId, rewarded)
                    }

                    override fun onAdClicked() {
                        listeners.broadcastRewardedClicked(placementId)
                        placementListeners.dispatchRewardedClicked(placementId)
                    }

                    override fun onAdLoadFailed(message: String) {
                        listeners.broadcastLog(placementId, message)
                        placementListeners.dispatchLog(placementId, message)
                    }

                    override fun onAdLoaded(ad: LoadedAd) {
                        super.onAdLoaded(ad)
                        listeners.broadcastRewardedLoaded(placementId)
                        placementListeners.dispatchRewardedLoaded(placementId)
                    }

                    override fun onAdShowFailed(message: String) {
                        listeners.broadcastLog(placementId, message)
                        placementListeners.dispatchLog(placementId, message)
                    }

                    override fun onAdShown() {
                        listeners.broadcastRewardedShown(placementId)
                        placementListeners.dispatchRewardedShown(placementId)
                    }
                })
        )

        placements[placementId] = rewardedAd
    }

    fun addListener(listener: AdiveryListener): Boolean {
        // Wraps the listener even if it is already registered. The result is the set's add result.
        return listeners.add(PlacementEventRelay(listener, this))
    }

    /**
     * Scans the set linearly, removes only the first relay whose wrapped listener equals the
     * argument, and returns false when there is none.
     */
    fun removeListener(listener: AdiveryListener): Boolean {
        var outsideListener: PlacementEventRelay? = null
        for (wrapper in listeners) {
            if (wrapper.getWrapped() == listener) {
                outsideListener =
                    wrapper
                break
            }
        }
        return outsideListener != null && listeners.remove(outsideListener)
    }


    fun loadRewardedIfAbsent(context: Context, placementId: String) {
        // The only branch is null, so a stored request of any type blocks the load. For example, a
        // rewarded request under "p1" also stops loadInterstitialIfAbsent("p1").
        when (placements[placementId]) {
            null -> loadRewarded(context, placementId)
        }
    }

    fun loadInterstitialIfAbsent(context: Context, placementId: String) {
        when (placements[placementId]) {
            null -> loadInterstitial(context, placementId)
        }
    }

    fun isAdReady(placementId: String): Boolean {
        // Returns false both when the id was never loaded and when the stored request has nothing
        // ready.
        return placements[placementId]?.hasAvailableAd() ?: false
    }

    fun removePlacementListener(placementId: String) {
        placementListeners.remove(placementId)
    }

    /**
     * At most one listener per placement; a new one replaces the old one.
     */
    fun setPlacementListener(placementId: String, listener: AdiveryListener) {
        placementListeners.remove(placementId)
        // The relay receives this manager as well as the listener.
        placementListeners[placementId] = PlacementEventRelay(listener, this)
    }

    fun loadBanner(
        context: Context,
        placementId: String,
        bannerSize: BannerSize,
        callback: DefaultAdCallback,
        canPreload: Boolean
    ) {
        val bannerLoader = BannerAdRequest(adivery, bannerSize, canPreload)
        // The retry flag follows canPreload. The request is not kept in placements, so isAdReady
        // and showAd never see banners.
        bannerLoader.startRace(
            context,
            placementId,
            "BANNER",
            callback,
            retry = canPreload
        )
    }

    fun loadNative(
        context: Context,
        placementId: String,
        callback: AdCallbackAdapter,
        nativeLayout: View?,
        count: Int,
        canPreload: Boolean
    ) {
        val nativeAd =
            NativeAdRequest(adivery, count, canPreload)
        // Only a NativeAdLayout receives a reference to the request; any other View, or null, is
        // ignored.
        if (nativeLayout is NativeAdLayout) {
            nativeLayout.adRace = nativeAd
        }
        nativeAd.startRace(context, placementId, "NATIVE", callback, count, canPreload)
    }
}
