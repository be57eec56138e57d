package com.adivery.sdk

import com.startapp.sdk.adsbase.StartAppAd

/**
 * Wraps a loaded StartAppAd; availability follows that ad's isReady flag.
 */
internal class StartIoInterstitialLoader(
    private val startAd: StartAppAd,
    private val eventDelegate: InterstitialCallbacks,
    private val startIoAdapter: StartIoAdapter
) : LoadedAd() {
    override fun getId(): String = startIoAdapter.load()

    override fun show(onShowAd: Action<Unit>?) {
        // A new display listener is made for each show.
        startAd.showAd(StartIoInterstitialDisplayListener(eventDelegate))
    }

    override fun isAvailable(): Boolean = startAd.isReady
}
