/*
 * Wraps another AdCallbackAdapter so that each of its five events reaches it through
 * SdkUtils.runOnMainThread. Every override only schedules a companion helper, and that helper
 * calls the wrapped callback with the same arguments. The relay keeps no state besides the wrapped
 * callback, so events are not filtered, counted or reordered here.
 */
package com.adivery.sdk

/**
 * Main-thread relay for AdCallbackAdapter. Each event is posted to the main thread and then
 * forwarded to callback.
 */
internal class NativeAdRelay(private val callback: AdCallbackAdapter) : AdCallbackAdapter() {

    override fun onAdClicked() {
        SdkUtils.runOnMainThread { notifyClicked(this) }
    }

    override fun onAdLoadFailed(reason: String) {
        SdkUtils.runOnMainThread { notifyLoadFailed(this, reason) }
    }

    override fun onAdLoaded(ad: NativeAdBase) {
        // The ad is passed on unchanged, without the impression-cap wrapper used in
        // PlacementAdCallback.
        SdkUtils.runOnMainThread { notifyLoaded(this, ad) }
    }

    override fun onAdShowFailed(reason: String) {
        SdkUtils.runOnMainThread { notifyShowFailed(this, reason) }
    }

    override fun onAdShown() {
        SdkUtils.runOnMainThread { notifyShown(this) }
    }

    /**
     * The helpers take the relay as a parameter and read its private callback, which a companion
     * object may do. The lambdas above pass this, the relay itself, so each event reaches the
     * callback of the relay it was raised on.
     */
    companion object {

        private fun notifyLoadFailed(listener: NativeAdRelay, reason: String) {
            listener.callback.onAdLoadFailed(reason)
        }

        private fun notifyShowFailed(listener: NativeAdRelay, reason: String) {
            listener.callback.onAdShowFailed(reason)
        }

        private fun notifyLoaded(listener: NativeAdRelay, ad: NativeAdBase) {
            listener.callback.onAdLoaded(ad)
        }

        private fun notifyShown(listener: NativeAdRelay) {
            listener.callback.onAdShown()
        }

        private fun notifyClicked(listener: NativeAdRelay) {
            listener.callback.onAdClicked()
        }

    }
}
