/*
 * Adapts a StartAppAd for rewarded display. The id is the StartIoAdapter's key, and availability
 * follows the ad's isReady.
 */
package com.adivery.sdk

import com.startapp.sdk.adsbase.StartAppAd

/**
 * Same as the interstitial ad but shows through the rewarded display listener.
 */
internal class StartIoRewardedAd(
    private val startAd: StartAppAd,
    private val eventDelegate: AdListenerAdapter,
    private val startIoAdapter: StartIoAdapter
) : LoadedAd() {
    var rewarded = false

    override fun getId(): String = startIoAdapter.key

    override fun show(onShowAd: () -> Unit) {
        // The lambda reads rewarded each time the listener calls it, so a value set after show
        // starts is still seen.
        startAd.showAd(StartIoRewardedDisplayListener(eventDelegate) { rewarded })
    }

    override fun isAvailable(): Boolean = startAd.isReady
}
