/*
 * Sits between an ad source and an InterstitialCallback for one placement. Events are posted to
 * the main thread, and a shown ad is recorded with the ImpressionTracker. A loaded ad is passed on
 * inside a wrapper so that the impression cap is checked again at show time.
 */
package com.adivery.sdk

internal class PlacementAdCallback(
    private val placementId: String,
    private val manager: ImpressionTracker,
    private val callback: InterstitialCallback
) : InterstitialCallback() {
    override fun onAdClicked() {
        SdkUtils.runOnMainThread { notifyClicked(this) }
    }

    override fun onAdLoadFailed(reason: String) {
        SdkUtils.runOnMainThread { notifyLoadFailed(this, reason) }
    }

    override fun onAdLoaded(loadedAd: LoadedAd) {
        // The base method runs on the calling thread before delivery is posted.
        super.onAdLoaded(loadedAd)
        SdkUtils.runOnMainThread { notifyLoaded(this, loadedAd) }
    }

    override fun onAdShowFailed(reason: String) {
        SdkUtils.runOnMainThread { notifyShowFailed(this, reason) }
    }

    override fun onAdShown() {
        // The record is added on the calling thread, before the main-thread delivery of onAdShown
        // runs.
        manager.addRecord(placementId)
        SdkUtils.runOnMainThread { notifyShown(this) }
    }

    override fun onAdClosed() {
        SdkUtils.runOnMainThread { notifyClosed(this) }
    }

    companion object {

        private fun notifyClicked(listener: PlacementAdCallback) {
            listener.callback.onAdClicked()
        }

        private fun notifyClosed(listener: PlacementAdCallback) {
            listener.callback.onAdClosed()
        }

        private fun notifyShown(listener: PlacementAdCallback) {
            listener.callback.onAdShown()
        }

        private fun notifyLoaded(listener: PlacementAdCallback, loadedAd: LoadedAd) {
            // Wrap the ad so every show is checked against the impression cap first
            listener.callback.onAdLoaded(object : AdiveryBaseAd() {
                override fun show(action: () -> Unit) {
                    // The cap is checked on each show call, so an ad loaded under the cap can
                    // still be refused later. A refusal goes through onAdShowFailed and is posted
                    // to the main thread like any other failure.
                    if (listener.manager.canShow(listener.placementId)) {
                        loadedAd.show(action)
                    } else {
                        listener.onAdShowFailed("Impression Cap exceeded.")
                    }
                }
            })
        }

        private fun notifyShowFailed(listener: PlacementAdCallback, reason: String) {
            listener.callback.onAdShowFailed(reason)
        }

        private fun notifyLoadFailed(listener: PlacementAdCallback, reason: String) {
            listener.callback.onAdLoadFailed(reason)
        }
    }
}
