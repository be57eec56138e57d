/*
 * Adapts a StartAppAd to LoadedAd. The id is the StartIoAdapter's key, and showing hands the ad's
 * display events to eventDelegate through StartIoInterstitialDisplayListener.
 */
package com.adivery.sdk

import com.startapp.sdk.adsbase.StartAppAd

/**
 * Wraps a loaded StartAppAd; availability follows that ad's isReady flag.
 */
internal class StartIoInterstitialAd(
    private val startAd: StartAppAd,
    private val eventDelegate: InterstitialCallback,
    private val startIoAdapter: StartIoAdapter
) : LoadedAd() {
    override fun getId(): String = startIoAdapter.key

    override fun show(onShowAd: () -> Unit) {
        // A new display listener is made for each show.
        startAd.showAd(StartIoInterstitialDisplayListener(eventDelegate))
    }

    override fun isAvailable(): Boolean = startAd.isReady
}
